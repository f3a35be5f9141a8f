/*
 * A bottom dialog shows a product's series variants as pages of SeriseFragment in a tabbed pager.
 * Above the pages sits a header card with an image, a name and a price, and below them a running
 * total of quantity and amount taken from totalList. The constructor stores all state in fields.
 * onCreateView then runs initView, initData and initListeners in that order, because the later
 * steps use views found by initView. When the pager's scroll state changes, the header is
 * refreshed from the first product of the current page and that page is notified. upDateAmount
 * writes a quantity into totalList and recomputes the totals.
 */
package com.erp.aiqin.aiqin.util;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.velvevo.business.erp.ProductBean;
import com.velvevo.pub.ImageLoader;
import com.erp.aiqin.aiqin.R;
import com.erp.aiqin.aiqin.activity.Product1ActivityKt;
import com.erp.aiqin.aiqin.activity.home.ProDirectDetailActivityKt;
import com.erp.aiqin.aiqin.activity.mine.WebviewProStretchActivityKt;
import com.erp.aiqin.aiqin.base.ConstantKt;
import com.erp.aiqin.aiqin.fragment.SeriseFragment;
import com.erp.aiqin.aiqin.view.VelveVoTopTabScrollViewPager;

import java.math.BigDecimal;
import java.util.ArrayList;

public class SeriseDialog extends DialogFragment {

    private ProductBean product = null;
    /**
     * Price shown in the header: first set in initData from the product, then overwritten by every
     * upDatePro call.
     */
    public String showPrice = "";
    /**
     * Set to true once any totalList item's tax price differs, as a string, from the starting
     * price; nothing here resets it to false.
     */
    public boolean isShowPrice = false;
    /**
     * Product id opened when the header card is tapped; upDatePro keeps it in step with the
     * header.
     */
    public String showProductId = "";
    private TextView totalAmount;
    private TextView amountNum;
    private TextView proPrice;
    private TextView proName;
    /**
     * A value of "1" hides the header price; it is also passed on to the direct detail screen. It
     * must be non-null, since initView calls equals on it.
     */
    public String mSupplyOrderType = "";
    private TextView transportLessrate;
    private ConstraintLayout showProCl;
    private ImageView ivClose;
    private Button btnCommit;
    private ImageView proImage;
    private TextView orderPromptTv;
    public String orderPrompt = "";
    public String imgUrl="";
    public boolean isTwoSerise=false;
    public int showItem=0;
    public String supplierId="";

    /**
     * 页卡内容
     */
    ArrayList<SeriseFragment> list;
    private VelveVoTopTabScrollViewPager viewPager;

    private ImageLoader imageLoader;
    private ArrayList<ProductBean> totalList;
    ArrayList titleList;
    /**
     * State is held only in fields, not in arguments, so the no-argument constructor leaves
     * product null, and onCreate then dismisses.
     */
    public SeriseDialog(ArrayList<SeriseFragment> list, ArrayList<String> titleList, ImageLoader imageLoader, ProductBean product,ArrayList<ProductBean> totalList,String orderPrompt,boolean isTwoSerise,int showItem,String supplierId,String mSupplyOrderType){
        this.list=list;
        this.totalList=totalList;
        this.titleList=titleList;
        this.imageLoader = imageLoader;
        this.product=product;
        this.orderPrompt=orderPrompt;
        this.isTwoSerise=isTwoSerise;
        this.showItem=showItem;
        this.supplierId=supplierId;
        this.mSupplyOrderType=mSupplyOrderType;
    }

    public SeriseDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the framework after rotation or process restore, the dialog has lost what
        // the constructor took, so it closes instead of showing empty.
        if (product == null) dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is set, which happens
        // after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflate = inflater.inflate(R.layout.dialog_serise_main, container, false);
        initView(inflate);
        initData();
        initListeners();
        return inflate;
    }

    private void initView(View inflate) {
        viewPager = inflate.findViewById(com.erp.qiyu.saas.R.id.viewPager);
        if (Build.VERSION.SDK_INT >= 21) {
            // Elevation exists only from API 21, so older devices keep the tab strip's default.
            viewPager.getTabLayout().setElevation(0);
        }
        // scrollable tab mode
        viewPager.getTabLayout().setTabMode(0);
        ivClose = inflate.findViewById(R.id.dialog_cancel);
        btnCommit = inflate.findViewById(R.id.serise_commit);
        proName = inflate.findViewById(com.erp.qiyu.saas.R.id.pro_name);
        proImage = inflate.findViewById(com.erp.qiyu.saas.R.id.pro_image);
        transportLessrate = inflate.findViewById(R.id.transport_lessrate);
        proPrice = inflate.findViewById(com.erp.qiyu.saas.R.id.pro_price);
        amountNum = inflate.findViewById(R.id.amount_num);
        totalAmount = inflate.findViewById(com.erp.qiyu.saas.R.id.total_amount);
        showProCl=inflate.findViewById(R.id.constraintLayout1);
        orderPromptTv=inflate.findViewById(R.id.pro_description);
        orderPromptTv.setText(orderPrompt);
        //大图显示
        proImage.setOnClickListener(view -> {
            WebviewProStretchActivityKt.gotoWebviewProStretchActivity(getActivity(),imageUrl);
        });
        // The price is hidden when all prices are shaded, or otherwise when the supply order type
        // is "1".
        if(ConstantKt.isShadeAllPrice()){
            proPrice.setVisibility(View.INVISIBLE);
        }else {
            if (mSupplyOrderType.equals("1")){
                proPrice.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initData() {
        // Tax price is preferred, and the order price is used only when there is no tax price.
        if(product.getTaxPrice()==null){
            showPrice=product.getOrderPrice();
        }else {
            showPrice=product.getTaxPrice();
        }
        // Example: showPrice "12.50" against items "12.50" and "13.00" sets the flag at the second
        // item; "12.5" would also count as different, because this is string equality.
        for (int i=0;i<totalList.size();i++){
            if(!showPrice.equals(totalList.get(i).getTaxPrice())){
                isShowPrice=true;
            }
        }
        // The image URL falls back from imgUrl to productImgUrl to an empty string.
        if(product.getImgUrl()!=null&&!product.getImgUrl().isEmpty()){
            imgUrl=product.getImgUrl();
        }else if(product.getProductImgUrl()!=null&&!product.getProductImgUrl().isEmpty()){
            imgUrl=product.getProductImgUrl();
        }else {
            imgUrl="";
        }
        // refresh is false, so the pages are not redrawn during setup; the empty transport rate
        // shows as "%".
        upDatePro(imgUrl, product.getProductName(), "", showPrice, product.getProductId(), false
        );
        if(isTwoSerise){
            viewPager.getTabLayout().setVisibility(View.VISIBLE);
        }else {
            viewPager.getTabLayout().setVisibility(View.GONE);
            viewPager.getDivider().setVisibility(View.GONE);
        }
        // The pager must be initialised before setCurrentItem, and the arrow visibility in
        // onPageChanged depends on the page selected here.
        viewPager.initViewPager(getChildFragmentManager(), list,titleList);
        viewPager.getViewPager().setCurrentItem(showItem);
        calculateAmount();
        onPageChanged();

    }

    /**
     * 计算商品总价
     */
    private void calculateAmount(){
        // Example: items (10.00 × 2) and (3.50 × 4) give an amount of 34.00 and a quantity of 6.
        BigDecimal singleTotal = new BigDecimal("0");
        BigDecimal orderQty = new BigDecimal("0");
        for (ProductBean orderBean : totalList) {
            // Each tax price and quantity must be a numeric string; the BigDecimal string
            // constructor throws on anything else, including null.
            BigDecimal single = new BigDecimal(orderBean.getTaxPrice());
            BigDecimal orderCount = new BigDecimal(orderBean.getOrderQty());
            singleTotal = singleTotal.add(single.multiply(orderCount));
            orderQty = orderQty.add(orderCount);
        }
        amountNum.setText(orderQty+"");
        totalAmount.setText(UtilKt.formatMoney(getActivity(),singleTotal+""));
    }


    private void initListeners() {
        showProCl.setOnClickListener(view -> {
         Bundle bundle = new Bundle();
         // An empty supplierId opens the ordinary product screen; otherwise the direct detail
         // screen gets the supplier and the supply order type.
         if (supplierId.isEmpty()){
             Product1ActivityKt.gotoProductActivity(getActivity(),showProductId,"");
         }else {
             ProDirectDetailActivityKt.gotoProDirectDetailActivity(getActivity(), showProductId
                     ,supplierId
                     , "", "",mSupplyOrderType);
         }

     });
        ivClose.setOnClickListener(view -> dismiss());
        // Commit only closes the dialog; it saves nothing here.
        btnCommit.setOnClickListener(view -> dismiss());
        viewPager.getClLeft().setOnClickListener(view -> {
            // The left arrow steps back only while there is a page before the current one.
            if(viewPager.getViewPager().getCurrentItem()>0){
                viewPager.getViewPager().setCurrentItem(viewPager.getViewPager().getCurrentItem()-1);
            }

        });
        viewPager.getClRight().setOnClickListener(view -> {
            // The right arrow advances only while a title exists for the next index; with 4 titles
            // it stops at index 3.
            if (titleList.size() > viewPager.getViewPager().getCurrentItem() + 1) {
                viewPager.getViewPager().setCurrentItem(viewPager.getViewPager().getCurrentItem() + 1);
            }

        });

        viewPager.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // This runs on every scroll state transition (dragging, settling, idle), not once
                // per page, so the header is rebuilt several times for each swipe.
                onPageChanged();
                try {
                    int currentItem = viewPager.getViewPager().getCurrentItem();
                    // The header is taken from the first product of the current page; an empty
                    // page or a bad index throws, and the catch leaves the header unchanged.
                    SeriseFragment seriseFragment = list.get(currentItem);
                    ProductBean productBean = (ProductBean) seriseFragment.getList().get(0);
                    // refresh is true here, so every page re-reads the show price and redraws.
                    upDatePro(productBean.getImgUrl(), productBean.getProductName(), "", productBean.getTaxPrice(), productBean.getProductId(), true);
                    String supplyOrderType = "";
                    // A null or empty supply order type or supplier id is passed to the fragment
                    // as "".
                    if (productBean.getSupplyOrderType() != null && !productBean.getSupplyOrderType().isEmpty()) {
                        supplyOrderType = productBean.getSupplyOrderType();
                    }
                    String mSupplierId = "";

                    if (productBean.getSupplierId() != null && !productBean.getSupplierId().isEmpty()) {
                        mSupplierId = productBean.getSupplierId();
                    }
                    seriseFragment.notifyReceiversed(productBean.getProductId(), mSupplierId, supplyOrderType);
                } catch (Exception e) {

                }

            }
        });
    }

    private void onPageChanged()  {

        // The arrows appear only with more than 3 titles. Example with 5: at index 4 the right
        // arrow is hidden and the left one shown, and at index 0 the reverse. With 3 or fewer
        // titles, the right arrow is changed only on the last index and the left one only on the
        // first.
        if (titleList != null&&titleList.size()>3&&viewPager.getViewPager().getCurrentItem() <titleList.size()-1) {
            viewPager.getClRight().setVisibility(View.VISIBLE);
        } else if(titleList != null&&titleList.size()-1==viewPager.getViewPager().getCurrentItem()){
            viewPager.getClRight().setVisibility(View.INVISIBLE);
        }
        if (titleList != null&&titleList.size()>3&&viewPager.getViewPager().getCurrentItem()>= 1) {
            viewPager.getClLeft().setVisibility(View.VISIBLE);
        }else if(titleList != null&&viewPager.getViewPager().getCurrentItem()==0){
            viewPager.getClLeft().setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onStart()
    {
        super.onStart();
        Window window =getDialog().getWindow();
        if(window!=null){
            // The transparent window background lets only the inflated layout draw, and the window
            // is pinned to the bottom at full width with its height wrapping the content.
            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
            /**设置宽度*/
            DisplayMetrics dm = new DisplayMetrics();
            if(getActivity()!=null){
                WindowManager wm = getActivity().getWindowManager();
                if(wm!=null){
                    wm.getDefaultDisplay().getMetrics(dm);
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    layoutParams.gravity = Gravity.BOTTOM;
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    getDialog().getWindow().setAttributes(layoutParams);
                }
            }

        }
    }

    public String imageUrl="";

    public void upDatePro(String imageUrl,String proNameStr,String transportLessRate,String price,String showProductId,boolean refresh) {
        proName.setText(proNameStr);
        // Kept so that the big-image click opens the image currently shown.
        this.imageUrl=imageUrl;
        imageLoader.showImage(getActivity(), proImage, imageUrl, -1, -1);
        // A null rate shows as "0%".
        if (transportLessRate==null){
            transportLessRate="0";
        }
        transportLessrate.setText(transportLessRate+"%");
        proPrice.setText(UtilKt.formatMoney(getActivity(),price));
        this.showPrice=price;
        this.showProductId=showProductId;
        // With refresh set, each page recomputes its shown price from the new showPrice and
        // redraws.
        if(list!=null&&list.size()>0&&refresh){
            for (SeriseFragment fragment:list){
                fragment.initShowPrice();
                fragment.notifyDataSetChanged();

            }
        }
    }

    /**
     * Every totalList entry whose id matches gets the quantity, duplicates included; productId
     * must be non-null. Totals are recomputed even when nothing matched, and an empty list gives
     * 0.
     */
    public void upDateAmount(String productId,String orderQty){
        if(totalList!=null&&totalList.size()>0){
            for (ProductBean bean:totalList){
                if(productId.equals(bean.getProductId())){
                    bean.setOrderQty(orderQty);
                }
            }
        }
        calculateAmount();
    }
}
