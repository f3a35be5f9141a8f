/*
 * Shows a bottom-anchored dialog for one product that is sold in several periods. It has a header
 * with the image, name, delivery-fee reduction and price, a pager of period fragments, and a
 * footer with the total quantity and amount of the line items in totalList. Everything arrives
 * through the constructor. onCreateView binds the views, fills the header and pager in initData,
 * and wires the close and commit buttons, which both only dismiss. upDatePro and upDateAmount are
 * public entry points that rewrite the header or recompute the footer, and both need the view to
 * exist. The ProductBean objects in totalList are the caller's own and are edited in place.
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

import com.velvevo.business.erp.ProductBean;
import com.velvevo.pub.ImageLoader;
import com.erp.aiqin.aiqin.R;
import com.erp.aiqin.aiqin.activity.mine.WebviewProStretchActivityKt;
import com.erp.aiqin.aiqin.base.ConstantKt;
import com.erp.aiqin.aiqin.fragment.SeriseSubPeriodFragment;
import com.erp.aiqin.aiqin.view.VelveVoTopTabScrollViewPager;

import java.math.BigDecimal;
import java.util.ArrayList;

public class SeriseSubPeriodDialog extends DialogFragment {
    private  ConstraintLayout showProCl;
    private  VelveVoTopTabScrollViewPager viewPager;
   private ImageView ivClose;
   private Button btnCommit;
   private ImageView proImage;
   private TextView proName, totalAmount, amountNum, transportLessrate, proPrice;
    private TextView validity;
    private TextView orderPromptTv;
    private ArrayList<ProductBean> totalList;
    private ConstraintLayout validityCl;

    /**
     * Stays null when the no-arg constructor is used; onCreate dismisses in that case, and
     * initData dereferences it without a check.
     */
    private ProductBean product = null;

    /**
     * Last price shown in the header: the minimum period price, the order or tax fallback, or a
     * non-empty periodPrice from upDatePro. For products whose type is not "2" it stays empty
     * until upDatePro supplies one.
     */
    public String showPrice = "";
    /**
     * Image opened in the stretch web view when the product image is tapped; every upDatePro call
     * overwrites it.
     */
    public String  imageUrl = "";
    public boolean isShowPrice = true;
    public boolean isShowFeeReduceRate = false;
    public String showProductId = "";
    public String periodId = "";
    public String saleAttributeId = "";
    public String imgUrl = "";
    /**
     * Page selected when initData runs, so it has to be set before the view is created.
     */
    public int showItem = 0;
    public String supplierId ="";
    public String mSupplyOrderType="";
    public String service ="";
    /**
     * When true, calculateAmount hides the total amount after formatting it, while the quantity
     * stays visible.
     */
    public boolean isGift;

    private ImageLoader imageLoader;
    /**
     * Period pages and their titles, handed unchanged to the pager; the size of titleList also
     * drives the indicator logic in onPageChanged.
     */
    ArrayList<SeriseSubPeriodFragment> list;
    ArrayList titleList;


    /**
     * Stores references only, so later edits to totalList, whether by the caller or by this
     * dialog, are seen by both.
     */
    public SeriseSubPeriodDialog(ArrayList<SeriseSubPeriodFragment> list, ArrayList<String> titleList, ArrayList<ProductBean> totalList, ImageLoader imageLoader,  ProductBean product, Boolean isGift) {
        this.list =  list;
        this.titleList =   titleList;
        this.totalList = totalList;
        this.imageLoader = imageLoader;
        this.product = product;
        this.isGift = isGift;

    }

    /**
     * Used when the framework re-creates the fragment; product stays null, which onCreate treats
     * as the signal to close.
     */
    public SeriseSubPeriodDialog() {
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
        // Must run before the dialog's content is set, because window features cannot be requested
        // after that.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_serise_period_main, container, false);
        // Order matters: initData reads the views bound by initView, and the calculateAmount call
        // inside it writes to amountNum and totalAmount.
        initView(view);
        initData();
        initListeners();
        return view;
    }

    private void initView(View view) {
        viewPager = view.findViewById(com.erp.qiyu.saas.R.id.viewPager);
        // setElevation exists only from API 21, hence the guard; zero elevation removes the tab
        // bar's shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            viewPager.getTabLayout().setElevation(0);
        }
        // scrollable tab mode
        viewPager.getTabLayout().setTabMode(0);
        ivClose = view.findViewById(R.id.dialog_cancel);
        btnCommit = view.findViewById(R.id.serise_commit);
        proName = view.findViewById(com.erp.qiyu.saas.R.id.pro_name);
        validityCl =   view.findViewById(R.id.validity_cl);
        validity =   view.findViewById(R.id.validity_name);
        proImage = view.findViewById(com.erp.qiyu.saas.R.id.pro_image);
        transportLessrate = view.findViewById(R.id.transport_lessrate);
        proPrice = view.findViewById(com.erp.qiyu.saas.R.id.pro_price);
        amountNum = view.findViewById(R.id.amount_num);
        totalAmount = view.findViewById(com.erp.qiyu.saas.R.id.total_amount);
        showProCl = view.findViewById(R.id.constraintLayout1);
        orderPromptTv = view.findViewById(R.id.pro_description);
        // Reads imageUrl at tap time, so it opens whichever image upDatePro set last.
        proImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebviewProStretchActivityKt.gotoWebviewProStretchActivity(getActivity(),imageUrl );
            }
        });
        // INVISIBLE rather than GONE keeps the price's space in the layout.
        if (ConstantKt.isShadeAllPrice()){
            proPrice.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills the header from product, builds the pager, then computes the footer; product must be
     * non-null here.
     */
    private void initData() {
        // Only products of type "2" get a price here; other types keep showPrice empty.
        if (product.getProductType()!=null&&product.getProductType().equals("2")){
            // A period price range is used unless the minimum is null, empty or exactly "0.00".
            // For example, min "10.00" and max "15.00" show the range with showPrice "10.00",
            // while equal bounds show a single price.
            if (product.getMinPeriodPrice()!=null&&!product.getMinPeriodPrice().isEmpty()&&!product.getMinPeriodPrice().equals("0.00")){
                if (product.getMinPeriodPrice().equals(product.getMaxPeriodPrice())){
                    showPrice = product.getMinPeriodPrice();
                    UtilKt.formatProductPrice(proPrice, showPrice,"");
                }else {
                    UtilKt.formatProductPrice(proPrice, product.getMinPeriodPrice(), product.getMaxPeriodPrice());
                    showPrice = product.getMinPeriodPrice();
                }
            }else {
                // Fallback order: order price, then tax price, then "0.00".
                showPrice = null !=product.getOrderPrice()?product.getOrderPrice(): product.getTaxPrice() != null ? product.getTaxPrice() : "0.00";
                UtilKt.formatProductPrice(proPrice, showPrice,"");
            }
        }

      // The validity text comes from product, or from the first line item when product has none,
      // but the row stays GONE on every path.
      validityCl.setVisibility(View.GONE);
        String validity1 = product.getValidity();
        if(validity1 == null || validity1.isEmpty()) {
            if (totalList != null && totalList.size() > 0) {
                validity1 = totalList.get(0).getValidity();
                if(validity1 != null && !validity1.isEmpty()) {
                    validity.setText(validity1 + totalList.get(0).getValidityUnit());
                }
            }
            validityCl.setVisibility(View.GONE);
        } else {
                    validity.setText(validity1 + product.getValidityUnit());
            }

        // Image URL fallback: imgUrl, then productImgUrl when the first is null or empty, then
        // productImg as is, which may be null.
        if(null != product.getImgUrl() && !product.getImgUrl().isEmpty()) {
            imgUrl = product.getImgUrl();
        }else if(null != product.getProductImgUrl() && !product.getProductImgUrl().isEmpty()) {
            imgUrl = product.getProductImgUrl();
        } else {
            imgUrl = product.getProductImg();
        }

        // An empty periodPrice keeps the price set above, and a null or empty periodId leaves
        // periodId and saleAttributeId unchanged.
        upDatePro(imgUrl, product.getProductName(), product.getDeliveryFeeReduceRate(),
                "", product.getProductId(),product.getPeriodId(), product.getSaleAttributeId(),
                false);
        viewPager.getTabLayout().setVisibility(View.GONE);
        viewPager.getDivider().setVisibility(View.GONE);
        orderPromptTv.setVisibility(View.GONE);
         viewPager.initViewPager(getChildFragmentManager(), list, titleList);
        // The page is selected before onPageChanged, which reads the current item to set the
        // indicators.
        viewPager.getViewPager().setCurrentItem(showItem);
        calculateAmount();
        onPageChanged();
    }


    /**
     * Sums quantity, and quantity × tax price, over every line item. totalList and each orderQty
     * must be non-null, and a non-numeric price or quantity throws NumberFormatException. Example:
     * "12.50" × "2" and "3.00" × "" give a quantity of 2 and an amount of 25.00.
     */
    private void calculateAmount() {
        BigDecimal amount = new BigDecimal("0");
        BigDecimal totalPriceNum = new BigDecimal("0");
        for (ProductBean productBean : totalList) {
            // A missing tax price is filled from price and written back into the bean, so it
            // persists across later recalculations.
            if (productBean.getTaxPrice() == null) {
                productBean.setTaxPrice(productBean.getPrice());
            }
            BigDecimal tempAmount = productBean.getTaxPrice().isEmpty() ? new BigDecimal("0.00") : new BigDecimal(productBean.getTaxPrice());
            BigDecimal tempNum = productBean.getOrderQty().isEmpty() ? new BigDecimal("0") : new BigDecimal(productBean.getOrderQty());
            amount = amount.add(tempAmount.multiply(tempNum));
            totalPriceNum = totalPriceNum.add(tempNum);
        }
        // BigDecimal keeps the scale of its inputs, so a quantity of "1.0" is shown as "1.0", not
        // "1".
        amountNum.setText("" + totalPriceNum);
        UtilKt.formatProductPrice(totalAmount,amount.toString(),"");
        if (isGift){
            totalAmount.setVisibility(View.GONE);
        }
    }

    private void initListeners() {
        // The empty listener consumes taps on the header so they do nothing.
        showProCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SeriseSubPeriodDialog.this.dismiss();
            }
        });
        // Commit only closes the dialog; any quantity changes live in the totalList beans that
        // upDateAmount edits.
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SeriseSubPeriodDialog.this.dismiss();
            }
        });
    }


    /**
     * Shows the right indicator when there are more than three titles and a later page exists, and
     * the left one when there are more than three titles and an earlier page exists. For example,
     * five titles at page 0 make the right indicator visible and the left invisible. With three or
     * fewer titles on a middle page neither branch runs, so both keep their current visibility.
     */
    private void onPageChanged() {
        if (titleList != null && titleList.size() > 3 && viewPager.getViewPager().getCurrentItem() < titleList.size()-1) {
            viewPager.getClRight().setVisibility(View.VISIBLE);
        }else if (titleList != null && (titleList.size()-1) == viewPager.getViewPager().getCurrentItem()) {
            viewPager.getClRight().setVisibility(View.INVISIBLE);
        }

        if (titleList != null && titleList.size() > 3 && viewPager.getViewPager().getCurrentItem() >= 1) {
            viewPager.getClLeft().setVisibility(View.VISIBLE);
        } else if (titleList != null && viewPager.getViewPager().getCurrentItem() == 0 ){
            viewPager.getClLeft().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reapplied on each start, after the window exists. The bottom gravity, full width and
        // wrap-content height are set only when an activity and its window manager are available.
        final Window window = getDialog().getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.PubDialogStyle_Bottom);
            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
            DisplayMetrics dm = new DisplayMetrics();
            if (getActivity() != null) {
                WindowManager vm = getActivity().getWindowManager();
                if (vm != null) {
                    vm.getDefaultDisplay().getMetrics(dm);
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.gravity = Gravity.BOTTOM;
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(params);
                }
            }
        }
    }

    /**
     * Rewrites the header for a product or period. It must not run before initView, and
     * periodPrice must be non-null.
     */
    public void upDatePro(String imgUrl, String name, String feeReduceRate,
                          String periodPrice, String productId, String text, String saleAttributeId, boolean leaveNum) {
        proName.setText(name);
        imageUrl = imgUrl;
        imageLoader.showImage(getActivity(), proImage, imgUrl, -1, -1);
        // A null rate shows as "0%".
        if (feeReduceRate == null) {
            feeReduceRate = "0";
        }
        transportLessrate.setText(feeReduceRate + "%");
        if (!periodPrice.isEmpty()) {
            UtilKt.formatProductPrice(proPrice, periodPrice,"");
            showPrice = periodPrice;
        }
        showProductId = productId;
        // periodId and saleAttributeId change together and only for a non-empty text, so a call
        // with empty text keeps the previous selection.
        if (text != null && !text.isEmpty()) {
            periodId = text;
            this.saleAttributeId = saleAttributeId;
        }
    }

    /**
     * Copies fragQty, price, orderQty and priceRate from productDTO into every line item with the
     * same productId and periodId, then recomputes the footer. productDTO and its ids must be
     * non-null; with an empty totalList nothing is copied, but calculateAmount still runs.
     */
    public void upDateAmount(ProductBean productDTO) {
        if (totalList != null && totalList.size() > 0) {
            for (int i = 0; i < totalList.size(); i++) {
                ProductBean productBean = totalList.get(i);
                String texts = "";
                if (productBean.getPeriodId() != null && !productBean.getPeriodId().isEmpty()) {
                    texts = productBean.getPeriodId();
                }
                if (productDTO.getProductId().equals(productBean.getProductId())){
                    if (productDTO.getPeriodId().equals(productBean.getPeriodId())) {
                        productBean.setFragQty(productDTO.getFragQty());
                        productBean.setPrice(productDTO.getPrice());
                        productBean.setOrderQty(productDTO.getOrderQty());
                        productBean.setPriceRate(productDTO.getPriceRate());
                    }
                }
            }
        }
        calculateAmount();
    }
}
