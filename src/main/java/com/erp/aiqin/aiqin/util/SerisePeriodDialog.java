/*
 * A bottom-anchored dialog shows one product's name, image, price or price range, delivery-fee
 * reduction rate and validity, above a pager of SerisePeriodFragment pages and a footer with the
 * summed quantity and amount of totalList. The constructor hands over everything it displays.
 * onCreateView runs initView, initData and initListeners in that order, because initData writes
 * into the views initView looks up. Outside callers use upDatePro to swap the header product and
 * upDateAmount to change a quantity inside the shared totalList beans and recompute the footer.
 */
package com.erp.aiqin.aiqin.util;

import android.graphics.Color;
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
import com.erp.aiqin.aiqin.activity.Product1ActivityKt;
import com.erp.aiqin.aiqin.activity.home.ProDirectDetailActivityKt;
import com.erp.aiqin.aiqin.activity.mine.WebviewProStretchActivityKt;
import com.erp.aiqin.aiqin.base.ConstantKt;
import com.erp.aiqin.aiqin.fragment.SerisePeriodFragment;
import com.erp.aiqin.aiqin.view.VelveVoTopTabScrollViewPager;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 单品界面中点击效期展开的dialog
 */
public class SerisePeriodDialog extends DialogFragment {

    private VelveVoTopTabScrollViewPager viewPager;
    private TextView validity, transportLessrate, proPrice,warn_content,orderPromptTv;
    private ConstraintLayout validityCl,warn_description_cl,serise_cl;
    private ImageView proImage, ivClose,ivClose1;
    private TextView proName, amountNum, totalAmount;
    private Button btnCommit;
    /**
     * Filled only by the data constructor; the no-arg constructor leaves it null, which onCreate
     * treats as a signal to dismiss.
     */
    private ProductBean product = null;
    public String showPrice = "";
    /**
     * The URL last passed to upDatePro; the image click reads it at tap time, so the full-size
     * view follows the header.
     */
    public String imageUrl = "";
    public boolean isShowPrice = true;
    public boolean isShowFeeReduceRate = false;
    public String showProductId = "";
    public String periodId = "";
    public String saleAttributeId = "";
    public String imgUrl = "";
    /**
     * Page selected right after the pager is initialised, so it must be set before the view is
     * created.
     */
    public int showItem = 0;
    /**
     * An empty value routes a header tap to the ordinary product screen, and a non-empty one to
     * the direct-supply detail screen.
     */
    public String supplierId = "";
    public String mSupplyOrderType = "";
    public String warnDescription = "";
    public String service = "";
    ConstraintLayout showProCl;
    ArrayList<SerisePeriodFragment> list;
    ArrayList titleList;
    /**
     * calculateAmount iterates this without a null check, so it has to be non-null by the time the
     * view is built.
     */
    private ArrayList<ProductBean> totalList;

    /**
     * Keeps the given lists by reference, so later changes made through upDateAmount are visible
     * to whoever built them.
     */
    public SerisePeriodDialog(ArrayList<SerisePeriodFragment> l, ArrayList<String> t,
                              ArrayList<ProductBean> tl, ImageLoader imageLoader, ProductBean product,String description) {
        list = l;
        titleList = t;
        totalList = tl;
        this.imageLoader = imageLoader;
        this.product = product;
        this.warnDescription = description;
    }

    /**
     * Needed by the framework to re-create the fragment; it leaves product null.
     */
    public SerisePeriodDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the framework after rotation or process restore, the dialog has lost what
        // the constructor took, so it closes instead of showing empty.
        if (product == null) dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //Get view and init
        View view = inflater.inflate(R.layout.dialog_serise_period_main, container, false);
        initView(view);
        initData();
        initListeners();
        return view;
    }

    private void initView(View view) {
        // Views come from two different R classes, so each id must exist in the layout under the
        // package it is read from.
        viewPager = (VelveVoTopTabScrollViewPager) view.findViewById(com.erp.qiyu.saas.R.id.viewPager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Elevation is only settable from API 21, so older devices keep the default shadow
            // under the tabs.
            viewPager.getTabLayout().setElevation(0);
        }

        // 0: scrollable tab mode
        viewPager.getTabLayout().setTabMode(0);

        ivClose = (ImageView) view.findViewById(R.id.dialog_cancel);
        ivClose1 = (ImageView) view.findViewById(R.id.dialog_warn_cancel);
        btnCommit = (Button) view.findViewById(R.id.serise_commit);

        proName = (TextView) view.findViewById(com.erp.qiyu.saas.R.id.pro_name);
        warn_content = (TextView) view.findViewById(R.id.warn_content);

        validityCl = (ConstraintLayout) view.findViewById(R.id.validity_cl);
        warn_description_cl = (ConstraintLayout) view.findViewById(R.id.warn_description_cl);

        serise_cl = (ConstraintLayout) view.findViewById(R.id.serise_cl);

        validity = (TextView) view.findViewById(R.id.validity_name);
        proImage = (ImageView) view.findViewById(com.erp.qiyu.saas.R.id.pro_image);
        transportLessrate = (TextView) view.findViewById(R.id.transport_lessrate);
        proPrice = (TextView) view.findViewById(com.erp.qiyu.saas.R.id.pro_price);
        amountNum = (TextView) view.findViewById(R.id.amount_num);
        totalAmount = (TextView) view.findViewById(com.erp.qiyu.saas.R.id.total_amount);
        showProCl = view.findViewById(R.id.constraintLayout1);
        orderPromptTv = view.findViewById(R.id.pro_description);
        proImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebviewProStretchActivityKt.gotoWebviewProStretchActivity(getActivity(), imageUrl);
            }
        });
        // INVISIBLE rather than GONE keeps the price's space in the layout when all prices are
        // shaded.
        if (ConstantKt.isShadeAllPrice()) {
            proPrice.setVisibility(View.INVISIBLE);
        }
    }

    private void initData() {
        //销售产品-期货产品价格区间
        if (product.getProductType() != null && product.getProductType().equals("2")) {
            // For product type "2" with no usable period price, the price falls back from
            // orderPrice to taxPrice to "0.00".
            if (product.getMinPeriodPrice() == null || product.getMinPeriodPrice().isEmpty() || product.getMinPeriodPrice().equals("0.00")) {
                if (product.getOrderPrice() == null) {
                    String price = product.getTaxPrice();
                    if(price == null){
                        price = "0.00";
                    }
                    showPrice = price;
                } else showPrice = product.getOrderPrice();
                UtilKt.formatProductPrice(proPrice, showPrice, "");
            }else {
                // Equal bounds show one price. Otherwise a range is shown, e.g. min "12.50" and
                // max "15.00" show a range and keep "12.50" as showPrice.
                if (product.getMinPeriodPrice().equals(product.getMaxPeriodPrice())) {
                    String price = product.getMinPeriodPrice();
                    showPrice = price;
                    UtilKt.formatProductPrice(proPrice, showPrice, "");
                }else {
                    UtilKt.formatProductPrice(proPrice,product.getMinPeriodPrice(),product.getMaxPeriodPrice());
                    showPrice = product.getMinPeriodPrice();
                }
            }
        }
        //有效期
        String validityStr = product.getValidity();
        // The text joins the value and its unit. Without a validity, the first totalList bean's
        // validity is written, but the whole row is hidden anyway.
        if (validityStr != null && !validityStr.isEmpty()) {
            validity.setText(validityStr + product.getValidityUnit());
        }else {
            if (totalList != null && totalList.size() > 0) {
                String validityStr2 = totalList.get(0).getValidity();
                if (validityStr2 != null && !validityStr2.isEmpty()) {
                    validity.setText(validityStr2 + totalList.get(0).getValidityUnit());
                }
            }
            //有效期隐藏
            validityCl.setVisibility(View.GONE);
        }
        //显示图片
        if(product.getImgUrl() != null&& !product.getImgUrl().isEmpty()){
            // Takes the first non-empty of imgUrl and productImgUrl, otherwise productImg as it
            // is, even if empty.
            imgUrl = product.getImgUrl();
        }else if (product.getProductImgUrl() != null&& !product.getProductImgUrl().isEmpty()){
            imgUrl = product.getProductImgUrl();
        }else {
            imgUrl = product.getProductImg();
        }
        // With a warning, the warning panel replaces the top close icon; its own close icon,
        // ivClose1, still dismisses.
        if (warnDescription != null && !warnDescription.isEmpty()){
            warn_description_cl.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.GONE);
            serise_cl.setBackgroundColor(Color.parseColor("#FFFFFF"));
            warn_content.setText(warnDescription);
        }
        // Passing "" as orderPrice makes upDatePro keep the price already formatted above.
        upDatePro(imgUrl, product.getProductName(), product.getDeliveryFeeReduceRate(), "", product.getProductId(),
                product.getPeriodId(), product.getSaleAttributeId(), false);
        viewPager.getTabLayout().setVisibility(View.GONE);
        viewPager.getDivider().setVisibility(View.GONE);
        orderPromptTv.setVisibility(View.GONE);
        // Pages must be attached before setCurrentItem, or showItem would have nothing to select.
        viewPager.initViewPager(getChildFragmentManager(), list, titleList);
        viewPager.getViewPager().setCurrentItem(showItem);
        // Totals are computed from totalList only after the pager is set up; the arrow visibility
        // follows.
        calculateAmount();
        onPageChanged();
    }

    /**
     * Sums taxPrice × orderQty into BigDecimal to avoid binary rounding. For example, beans
     * (10.00, 2) and (5.50, 3) give an amount of 36.50 and a quantity of 5. A null taxPrice is
     * replaced by price and written back into the bean. A non-numeric string makes the BigDecimal
     * constructor throw.
     */
    private void calculateAmount() {
        //计算金额和数量
        BigDecimal total = new BigDecimal("0");
        BigDecimal totalNum = new BigDecimal("0");
        for (ProductBean bean : totalList) {
            if (bean.getTaxPrice() == null) {
                bean.setTaxPrice(bean.getPrice());
            }
            total = total.add(new BigDecimal(bean.getTaxPrice()).multiply(new BigDecimal(bean.getOrderQty())));
            totalNum = totalNum.add(new BigDecimal(bean.getOrderQty()));
        }
        amountNum.setText(totalNum + "");
        UtilKt.formatProductPrice(totalAmount,total.toString(),"");
    }

    private void initListeners() {
        showProCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs on tap, so it uses the showProductId most recently set by upDatePro.
                if (supplierId.isEmpty()) {
                    Product1ActivityKt.gotoProductActivity(getActivity(), showProductId, "");
                } else {
                    ProDirectDetailActivityKt.gotoProDirectDetailActivity(getActivity(), showProductId, supplierId, service, "", mSupplyOrderType);
                }
                // Called after starting the activity so that the slide-in animation applies to
                // that launch.
                getActivity().overridePendingTransition(R.anim.pub_activity_right_in, R.anim.pub_activity_left_out);
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ivClose1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Commit only closes the dialog; quantity changes already live in the totalList beans.
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void onPageChanged() {
        // The right arrow shows with more than three titles when not on the last page, and is
        // hidden on the last page. For example, with three titles on page 0, neither branch is
        // taken and it keeps its current state.
        if (titleList != null && titleList.size() > 3 && viewPager.getViewPager().getCurrentItem() < titleList.size() - 1) {
            viewPager.getClRight().setVisibility(View.VISIBLE);
        } else if (titleList != null && (titleList.size() - 1 == viewPager.getViewPager().getCurrentItem())) {
            viewPager.getClRight().setVisibility(View.INVISIBLE);
        }
        // The left arrow shows with more than three titles from page 1 onward, and is hidden on
        // page 0 whatever the title count. For example, with five titles on page 0, the right
        // arrow is visible and the left one is hidden.
        if (titleList != null && titleList.size() > 3 && viewPager.getViewPager().getCurrentItem() >= 1) {
            viewPager.getClLeft().setVisibility(View.VISIBLE);
        } else if (titleList != null && (viewPager.getViewPager().getCurrentItem() == 0)) {
            viewPager.getClLeft().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // The window settings are done here rather than in onCreateView because the dialog
        // window's attributes are applied once it starts.
        if (window != null) {
            window.setWindowAnimations(R.style.PubDialogStyle_Bottom);
            window.setBackgroundDrawable(
                    new ColorDrawable(getResources().getColor(R.color.transparent)));
            DisplayMetrics dm = new DisplayMetrics();
            if (getActivity() != null) {
                WindowManager windowManager = getActivity().getWindowManager();
                if (windowManager != null) {
                    windowManager.getDefaultDisplay().getMetrics(dm);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    // Anchors the dialog to the bottom edge at full width, with its height set by
                    // the content.
                    lp.gravity = Gravity.BOTTOM;
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(lp);
                }
            }
        }
    }

    /**
     * Supplied only by the data constructor and used by upDatePro to load the header image.
     */
    private ImageLoader imageLoader;

    /**
     * 横向切换时的刷新
     *
     * @param imgUrl
     * @param name
     * @param deliveryFeeReduceRate
     * @param orderPrice
     * @param product_id
     * @param period_id
     * @param saleAttributeId
     * @param isHasImg
     */
    public void upDatePro(String imgUrl, String name, String deliveryFeeReduceRate, String orderPrice, String product_id,
                          String period_id, String saleAttributeId, boolean isHasImg) {
        //显示商品名
        proName.setText(name);
        //显示图片
        imageUrl = imgUrl;
        // Loads into proImage for the current activity.
        imageLoader.showImage(getActivity(), proImage, imgUrl, -1, -1);
        //显示运费减免率
        deliveryFeeReduceRate = deliveryFeeReduceRate == null ? "0" : deliveryFeeReduceRate;
        transportLessrate.setText(deliveryFeeReduceRate + "%");
        //显示价格
        if (!orderPrice.isEmpty()) {
            UtilKt.formatProductPrice(proPrice, orderPrice, "");
            showPrice = orderPrice;
        }
        showProductId = product_id;
        // showProductId is already updated, but an empty period id returns early, keeping the
        // previous periodId and saleAttributeId.
        if (period_id == null || period_id.isEmpty()) {
            return;
        }
        periodId = period_id;
        // The qualifier is needed because the parameter of the same name shadows the field.
        SerisePeriodDialog.this.saleAttributeId = saleAttributeId;
    }

    //从界面点击后再次更新所有切换的界面的数量
    public void upDateAmount(String product_id, String amount) {
        // A bean matches on its plain productId or on productId plus periodId. For example, "P1"
        // with period "7" matches "P17", and "P1" alone matches every period of P1.
        if (totalList != null && totalList.size() > 0) {
            for (ProductBean bean : totalList) {
                String period_id = "";
                if (bean.getPeriodId() != null && !bean.getPeriodId().isEmpty()) {
                    period_id = bean.getPeriodId();
                }
                if (product_id.equals(bean.getProductId()) || product_id.equals(bean.getProductId() + period_id)) {
                    bean.setOrderQty(amount);
                }
            }
        }
        // The footer is recomputed even when no bean matched.
        calculateAmount();
    }
}
