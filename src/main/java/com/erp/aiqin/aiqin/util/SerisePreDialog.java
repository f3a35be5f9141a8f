/*
 * Shows a bottom dialog for a series of preorder products, with one SerisePreFragment page per
 * title in a scrollable tab pager. A header above the pager shows one product's image, name and
 * price, and two counters show the total quantity and total value across totalList. The
 * constructor must supply every list and the product before the dialog is shown. The pages keep
 * the counters current by calling upDateAmount or upDateMoreAmount, and swiping to a page calls
 * upDatePro to show that page's first product in the header. showPrice and showProductId carry the
 * header's product to the fragments and to the detail screen.
 */
package com.erp.aiqin.aiqin.util;

import android.content.Intent;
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
import com.erp.aiqin.aiqin.activity.home.preorder.PerOrdProDetailActivity;
import com.erp.aiqin.aiqin.activity.mine.WebviewProStretchActivityKt;
import com.erp.aiqin.aiqin.fragment.SerisePreFragment;
import com.erp.aiqin.aiqin.view.VelveVoTopTabScrollViewPager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SerisePreDialog extends DialogFragment {

    private Button btnCommit;
    /**
     * Pager pages, in the same order as titleList: page i is list.get(i) and has tab title i.
     */
    ArrayList<SerisePreFragment> list;
    private ImageView ivClose, proImage;
    private ProductBean product = null;
    private VelveVoTopTabScrollViewPager viewPager;
    private TextView totalAmount, proName, proPrice, amountNum, transportLessrate, orderPromptTv, seriseAddCartMore, clearAll;
    /**
     * Every product in the series, whatever page it is on; its orderQty values are written by
     * upDateAmount and upDateMoreAmount and summed by calculateAmount.
     */
    private ArrayList<ProductBean> totalList;
    public String showPrice = "";//计算价格
    /**
     * Set in initData when any product's tax price string differs from the opening product's
     * price.
     */
    public boolean isShowPrice = false;//是否显示实际的单价
    public String showProductId = "";//计算的产品信息
    ArrayList titleList;
    public String orderPrompt = "";
    private ImageLoader imageLoader;
    /**
     * Image resolved once for the opening product; imageUrl below follows whatever the header
     * currently shows.
     */
    public String imgUrl = "";
    public String imageUrl = "";//点击的图片链接
    ConstraintLayout showProCl;
    public boolean isTwoSerise = false;//是否是系列二
    public int showItem = 0;//展示的item
    public String reserveId = "";

    /**
     * Stores the references as given, so later changes to orderQty through totalList reach the
     * caller's beans too. showIte is the page opened first, and isTwoSerisePrompt decides whether
     * the tab strip is shown.
     */
    public SerisePreDialog(ArrayList<SerisePreFragment> list, ArrayList<String> titleList, ImageLoader imageLoader, ProductBean product, ArrayList<ProductBean> totalList
            , String order_prompt, boolean isTwoSerisePrompt, int showIte, String reserveId) {
        this.list = list;
        this.totalList = totalList;
        this.titleList = titleList;
        this.imageLoader = imageLoader;
        this.product = product;
        this.orderPrompt = order_prompt;
        this.isTwoSerise = isTwoSerisePrompt;
        this.showItem = showIte;
        this.reserveId = reserveId;
    }

    public SerisePreDialog() {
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
        //去除默认的Title
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The views must be bound before initData fills them. Listeners come last, so the jump to
        // showItem does not reach the page listener, and the header keeps the passed product until
        // the user moves the pager.
        View view = inflater.inflate(R.layout.dialog_serise_pre_main, container, false);
        this.initView(view);
        initData();
        this.initListeners();

        return view;
    }

    private void initView(View view) {
        viewPager = view.findViewById(com.erp.qiyu.saas.R.id.viewPager);
        // View.setElevation exists only from API 21, so older devices keep the tab strip's default
        // shadow.
        if(Build.VERSION.SDK_INT >= 21){
            viewPager.getTabLayout().setElevation(0);
        }
        //标签可滚动
        viewPager.getTabLayout().setTabMode(0);
        ivClose = view.findViewById(R.id.dialog_cancel);
        btnCommit = view.findViewById(R.id.serise_commit);
        proName = view.findViewById(com.erp.qiyu.saas.R.id.pro_name);
        proImage = view.findViewById(com.erp.qiyu.saas.R.id.pro_image);
        transportLessrate = view.findViewById(R.id.transport_lessrate);
        proPrice = view.findViewById(com.erp.qiyu.saas.R.id.pro_price);
        amountNum = view.findViewById(R.id.amount_num);
        totalAmount = view.findViewById(com.erp.qiyu.saas.R.id.total_amount);
        showProCl = view.findViewById(R.id.constraintLayout1);
        orderPromptTv = view.findViewById(R.id.pro_description);
        seriseAddCartMore = view.findViewById(R.id.serise_add_cart_more);
        clearAll = view.findViewById(R.id.serise_clear);
        orderPromptTv.setText(orderPrompt);
        proImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the current header image, not the opening one, because upDatePro replaces
                // imageUrl on each page change.
                WebviewProStretchActivityKt.gotoWebviewProStretchActivity(getActivity(),imageUrl);
            }
        });
    }

    private void initData() {
        // The header price is the tax price, falling back to the order price when no tax price is
        // set.
        if (product.getTaxPrice() == null) {
            showPrice = product.getOrderPrice();
        } else {
            showPrice = product.getTaxPrice();
        }
        // Plain string comparison, so "10" and "10.0" count as different prices. With showPrice
        // "10" and tax prices "10" and "12", the flag becomes true. Once set, it never returns to
        // false.
        for (int i = 0; i < totalList.size(); i++) {
            if (!showPrice.equals(totalList.get(i).getTaxPrice())) {
                isShowPrice = true;
            }
        }
        // Picks imgUrl, then productImgUrl, and uses an empty string when both are null or empty.
        if (product.getImgUrl() == null || product.getImgUrl().isEmpty()) {
            if(product.getProductImgUrl() == null || product.getProductImgUrl().isEmpty()){
                imgUrl = "";
            }else {
                imgUrl = product.getProductImgUrl();
            }
        }else {
            imgUrl = product.getImgUrl();
        }
        upDatePro(imgUrl, product.getProductName(), "", showPrice, product.getReserveProductId(), false);
        if (isTwoSerise) {
            viewPager.getTabLayout().setVisibility(View.VISIBLE);
        }else {
            viewPager.getTabLayout().setVisibility(View.GONE);
            viewPager.getDivider().setVisibility(View.GONE);
        }
        viewPager.initViewPager(getChildFragmentManager(), list, titleList);
        viewPager.getViewPager().setCurrentItem(showItem);
        calculateAmount();
        onPageChanged();
    }

    /*
    * 左右箭头显示隐藏
    * */
    private void onPageChanged() {
        // Shows the right arrow when there are more than three titles and the page is not the last
        // one, and hides it on the last page. With five titles: on page 0 the right arrow is
        // visible and the left one hidden; on page 4 the right is hidden and the left visible.
        // With three titles or fewer, an arrow is only ever hidden, and otherwise keeps the
        // visibility it already has.
        if(titleList != null && titleList.size() > 3 && viewPager.getViewPager().getCurrentItem() < titleList.size() -1 ){
            viewPager.getClRight().setVisibility(View.VISIBLE);
        }else if(titleList != null && (titleList.size() - 1) == viewPager.getViewPager().getCurrentItem()) {
            viewPager.getClRight().setVisibility(View.INVISIBLE);
        }
        int currentIndex = 0;
        if(titleList != null && titleList.size() > 3 && viewPager.getViewPager().getCurrentItem() >= 1){
            viewPager.getClLeft().setVisibility(View.VISIBLE);
        }else {
            if(titleList != null && viewPager.getViewPager().getCurrentItem() == currentIndex){
                viewPager.getClLeft().setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Sums taxPrice × orderQty and orderQty over every product. For (12.50, 2) and (8, 3), the
     * totals are 49.00 and 5. Each bean needs a numeric tax price and quantity string, or the
     * BigDecimal constructor throws. An empty list shows 0 and 0.
     */
    private void calculateAmount() {
        BigDecimal totalPrice = new BigDecimal("0");
        BigDecimal totalQty = new BigDecimal("0");
        for (ProductBean productBean : totalList) {
            BigDecimal price = new BigDecimal(productBean.getTaxPrice());
            BigDecimal qty = new BigDecimal(productBean.getOrderQty());
            totalPrice = totalPrice.add(price.multiply(qty));
            totalQty = totalQty.add(qty);
        }
        amountNum.setText(totalQty+"");
        UtilKt.formatProductPrice(totalAmount,totalPrice.toString(),"");
    }

    private void initListeners() {
        showProCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showProductId is the header's current product, so the detail screen opens for
                // whichever product upDatePro last showed.
                Bundle bundle = new Bundle();
                bundle.putString("from", "PreOrdProductActivity");
                bundle.putString("reserveId", reserveId);
                bundle.putString("reserveProductId", showProductId);
                Intent intent = new Intent(getActivity(), PerOrdProDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.pub_activity_right_in, R.anim.pub_activity_left_out);

            }
        });


        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        viewPager.getClLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both arrow handlers clamp to the first and last page, so repeated taps at an
                // edge do nothing.
                if(viewPager.getViewPager().getCurrentItem() > 0){
                    viewPager.getViewPager().setCurrentItem(viewPager.getViewPager().getCurrentItem() - 1);
                }
            }
        });
        viewPager.getClRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(titleList.size() > (viewPager.getViewPager().getCurrentItem() + 1)){
                    viewPager.getViewPager().setCurrentItem(viewPager.getViewPager().getCurrentItem() + 1);
                }
            }
        });
        viewPager.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Runs on every scroll state change (dragging, settling and idle), so one swipe
                // refreshes the arrows and the header several times.
                onPageChanged();
                try {
                    int selectIndex = viewPager.getViewPager().getCurrentItem();
                    SerisePreFragment preFragment = list.get(selectIndex);
                    // The header takes the first product of the current page. On a page with no
                    // products, get(0) throws, and the catch leaves the header as it was.
                    ProductBean productBean = (ProductBean) preFragment.getList().get(0);
                    upDatePro(productBean.getImgUrl(), productBean.getProductName(), "", productBean.getTaxPrice(), productBean.getReserveProductId(), true);
                    // Lets the page's fragment react to the product now shown in the header.
                    preFragment.notifyReceiversed(productBean);
                } catch (Exception e) {

                }

            }
        });
        seriseAddCartMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Both the add-more and clear buttons act only on the page currently showing,
                    // and any exception from the fragment is silently swallowed.
                    int selectIndex = viewPager.getViewPager().getCurrentItem();
                    SerisePreFragment preFragment = list.get(selectIndex);
                    preFragment.addCartMore();
                } catch (Exception e) {

                }
            }
        });

        clearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    int selectIndex = viewPager.getViewPager().getCurrentItem();
                    SerisePreFragment preFragment = list.get(selectIndex);
                    preFragment.clearCartAll();
                } catch (Exception e) {

                }
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears the window background to transparent and pins the dialog to the bottom at full
        // screen width, with height following the content. This has to run in onStart, once the
        // dialog window exists.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
            DisplayMetrics display = new DisplayMetrics();
            if (getActivity() != null) {
                WindowManager windowManager = this.getActivity().getWindowManager();
                if (windowManager != null) {
                    windowManager.getDefaultDisplay().getMetrics(display);
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.gravity = Gravity.BOTTOM;
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(params);
                }
            }
        }
    }

    /**
     * Both callers pass an empty transport, which shows as "%"; null would show as "0%". The new
     * price and id go into showPrice and showProductId. When isRefresh is true, every page
     * re-reads its shown price and redraws; initData passes false, because the pages are not
     * attached yet.
     */
    public void upDatePro(String imageUrl, String name, String transport, String price, String reserveProductId, boolean isRefresh) {
        proName.setText(name);
        this.imageUrl = imageUrl;
        imageLoader.showImage(getActivity(), proImage,imageUrl, -1, -1);
        if(transport == null ){
            transport = "0";
        }
        transportLessrate.setText(transport+"%");
        UtilKt.formatProductPrice(proPrice,price,"");
        showPrice = price;
        showProductId = reserveProductId;

        if(list != null && list.size() > 0 && isRefresh){
            for(SerisePreFragment fragment : list){
                fragment.initShowPrice();
                fragment.notifyDataSetChanged();
            }
        }

    }

    /**
     * Sets the quantity on every product with a matching reserve product id, so duplicates all
     * change. The totals are then recomputed, even when nothing matched.
     */
    public void upDateAmount(String reserverProductId, String orderQty) {
        if (totalList != null && totalList.size() > 0) {
            for (ProductBean bean : totalList) {
                if (reserverProductId.equals(bean.getReserveProductId())) {
                    bean.setOrderQty(orderQty);
                }
            }
        }
        calculateAmount();
    }

    /**
     * Writes the same quantity to each product whose id is in the list, then recomputes the totals
     * once rather than once per id.
     */
    public void upDateMoreAmount(List<String> reserverProductId, String orderQty) {
        if (totalList != null && totalList.size() > 0) {
            for (ProductBean bean : totalList) {
                for (String productId : reserverProductId) {
                    if (productId.equals(bean.getReserveProductId())) {
                        bean.setOrderQty(orderQty);
                    }
                }

            }
        }
        calculateAmount();
    }


}
