/*
 * Shows a bottom-anchored dialog for returning one product across its periods. It has a header
 * with the image, name and delivery-fee reduction, a pager of return-period fragments, and a
 * footer with the total return quantity and amount from totalList. Everything arrives through the
 * constructor. onCreateView binds the views, fills the header and pager in initData, and wires the
 * buttons, which both only dismiss. upDatePro rewrites the header, and upDateAmount sets a return
 * quantity on matching line items and recomputes the footer; both need the view to exist. The
 * ProductBean objects in totalList are the caller's own and are edited in place.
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
import com.erp.aiqin.aiqin.fragment.SeriseSubReturnPeriodFragment;
import com.erp.aiqin.aiqin.view.VelveVoTopTabScrollViewPager;

import java.math.BigDecimal;
import java.util.ArrayList;

public class SeriseSubReturnPeriodDialog extends DialogFragment {
    private  ConstraintLayout showProCl;
    private  VelveVoTopTabScrollViewPager viewPager;
   private ImageView ivClose;
   private Button btnCommit;
   private ImageView proImage;
   private TextView proName, totalAmount, amountNum, transportLessrate, proPrice;
    private TextView validity;
    private TextView orderPromptTv;
    private ConstraintLayout validityCl;

    /**
     * Stays null when the no-arg constructor is used; onCreate dismisses in that case, and
     * initData dereferences it without a check.
     */
    private ProductBean product = null;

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

    private ImageLoader imageLoader;
    /**
     * Return-period pages and their titles, handed unchanged to the pager; the size of titleList
     * also drives onPageChanged.
     */
    ArrayList<SeriseSubReturnPeriodFragment> list;
    ArrayList titleList;
    /**
     * Line items summed by calculateAmount; their beans gain a tax price and new return quantities
     * in place.
     */
    private ArrayList<ProductBean> totalList;

    /**
     * Stores references only, so later edits to totalList are seen by both the caller and this
     * dialog.
     */
    public SeriseSubReturnPeriodDialog(ArrayList<SeriseSubReturnPeriodFragment> list, ArrayList<String> titleList, ArrayList<ProductBean> totalList, ImageLoader imageLoader,  ProductBean product) {
        this.list =  list;
        this.titleList =   titleList;
        this.totalList = totalList;
        this.imageLoader = imageLoader;
        this.product = product;

    }

    /**
     * Used when the framework re-creates the fragment; product stays null, which onCreate treats
     * as the signal to close.
     */
    public SeriseSubReturnPeriodDialog() {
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
        // inside it writes to the footer views.
        initView(view);
        initData();
        initListeners();
        return view;
    }

    private void initView(View view) {
        viewPager = view.findViewById(com.erp.qiyu.saas.R.id.viewPager);
        // setElevation exists only from API 21, hence the guard.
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
        // initData later hides the price completely with GONE, whatever this sets.
        if (ConstantKt.isShadeAllPrice()){
            proPrice.setVisibility(View.INVISIBLE);
        }
    }

    private void initData() {
        // No header price is computed for returns; showPrice changes only through upDatePro.
        proPrice.setVisibility(View.GONE);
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

        // An empty periodPrice leaves the header price alone, and a null or empty periodId keeps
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
     * Sums return quantity, and quantity × tax price, over every line item; totalList must be
     * non-null. Example: "8.00" × "3" and "5.00" × "1" give a quantity of 4 and an amount of
     * 29.00.
     */
    private void calculateAmount() {
        BigDecimal amount = new BigDecimal("0");
        BigDecimal totalPriceNum = new BigDecimal("0");
        for (ProductBean productBean : totalList) {
            // A missing tax price is filled from the return price and written back into the bean,
            // so it persists across later recalculations.
            if (productBean.getTaxPrice() == null) {
                productBean.setTaxPrice(productBean.getReturnPrice());
            }
            BigDecimal tempAmount = productBean.getTaxPrice().isEmpty() ? new BigDecimal("0.00") : new BigDecimal(productBean.getTaxPrice());
            // The quantity depends on the tax price. An empty tax price counts the row as zero in
            // both totals, while a non-empty one needs a non-null, numeric returnQty or the
            // BigDecimal constructor throws.
            BigDecimal tempNum = productBean.getTaxPrice().isEmpty() ? new BigDecimal("0") : new BigDecimal(productBean.getReturnQty());
            amount = amount.add(tempAmount.multiply(tempNum));
            totalPriceNum = totalPriceNum.add(tempNum);
        }
        amountNum.setText("" + totalPriceNum);
        UtilKt.formatProductPrice(totalAmount,amount.toString(),"");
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
                SeriseSubReturnPeriodDialog.this.dismiss();
            }
        });
        // Commit only closes the dialog; return quantities live in the totalList beans that
        // upDateAmount edits.
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SeriseSubReturnPeriodDialog.this.dismiss();
            }
        });
    }


    /**
     * Shows the right indicator when there are more than three titles and a later page exists, and
     * the left one when there are more than three titles and an earlier page exists. With three or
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
        // Reapplied on each start. The bottom gravity, full width and wrap-content height are set
        // only when an activity and its window manager are available.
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
        // periodId and saleAttributeId change together and only for a non-empty text.
        if (text != null && !text.isEmpty()) {
            periodId = text;
            this.saleAttributeId = saleAttributeId;
        }
    }

    /**
     * Sets returnQty on every line item whose productId equals productDTO, or whose productId
     * followed by its periodId does. For example, "P1" matches all items of product P1, and "P1Q3"
     * only the item with period Q3. productDTO must be non-null, and the recompute runs even when
     * nothing matches.
     */
    public void upDateAmount(String productDTO, String returnQty) {
        if (totalList != null && totalList.size() > 0) {
            for (int i = 0; i < totalList.size(); i++) {
                ProductBean productBean = totalList.get(i);
                // A null or empty periodId becomes "", and the second test then repeats the first.
                String texts = "";
                if (productBean.getPeriodId() != null && !productBean.getPeriodId().isEmpty()) {
                    texts = productBean.getPeriodId();
                }
                if (productDTO.equals(productBean.getProductId())){
                    productBean.setReturnQty(returnQty);
                } else {
                    if (productDTO.equals(productBean.getProductId()+texts)) {
                        productBean.setReturnQty(returnQty);
                    }
                }
            }
        }
        calculateAmount();
    }
}
