/*
 * Shows a dialog for entering a brand name and an average price, filled in beforehand when
 * newInstance is given a brand. The brand travels as a Parcelable argument. onViewCreated looks up
 * the views, and onActivityCreated then wires the listeners and fills the fields, so the views
 * must exist before that step runs. Tapping bind checks that neither field is empty, dismisses the
 * dialog, and passes the name, the price text and the brand's id (or null for a new brand) to the
 * listener set through setBindListener. PriceTextWatcher reshapes the price text as it changes.
 */
package com.beldador.info.brand.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldador.data.bean.BrandBean;
import com.beldador.info.R;
import com.beldador.util.StringUtils;
import com.beldador.util.ToastUtils;
import com.beldador.widget.dialog.BaseDialog;

public class AddBrandDialog extends BaseDialog implements View.OnClickListener {

    private ImageView closeButton;
    private TextView bindButton;
    private EditText brandNameInput;
    private EditText brandPriceInput;

    private static final String BRAND_ARG_KEY = "intent_brand";
    /**
     * Set from the arguments in populateFields. When it is null the dialog is adding a brand, and
     * submit passes a null id.
     */
    private BrandBean brand;

    public static AddBrandDialog newInstance(BrandBean brandBean) {
        Bundle args = new Bundle();
        args.putParcelable(BRAND_ARG_KEY, brandBean);

        AddBrandDialog fragment = new AddBrandDialog();
        fragment.setArguments(args);
        return fragment;
    }

    private BrandBindListener bindListener;

    /**
     * Without a listener, submit still checks the fields but neither dismisses the dialog nor
     * reports anything.
     */
    public void setBindListener(BrandBindListener bindListener) {
        this.bindListener = bindListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_brand, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        brandNameInput = view.findViewById(R.id.dialog_plat_info_brand_name);
        brandPriceInput = view.findViewById(R.id.dialog_plat_info_price);
        bindButton = view.findViewById(R.id.dialog_plat_info_bind);
        closeButton = view.findViewById(R.id.dialog_plat_info_close);

        // Restricts the keyboard to numbers with a decimal point. PriceTextWatcher still normalizes
        // whatever text arrives.
        brandPriceInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached before the fields are filled, so PriceTextWatcher also reshapes
        // the price that is filled in beforehand.
        setupListeners();
        populateFields();
    }

    private void populateFields() {
        // A null bean leaves both fields empty, which is how the dialog adds a new brand rather
        // than editing one.
        brand = getArguments().getParcelable(BRAND_ARG_KEY);
        if (brand == null) {
            return;
        }
        brandNameInput.setText(brand.getName());
        brandNameInput.requestFocus();
        brandPriceInput.setText(brand.getPrice() + "");
    }

    private void setupListeners() {
        bindButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        brandPriceInput.addTextChangedListener(new PriceTextWatcher(brandPriceInput));
    }

    @Override
    public void onClick(View v) {
        // Compares view identity, so only the two buttons registered in setupListeners react.
        if (v == bindButton) {
            submit();
        } else if (v == closeButton) {
            dismiss();
        }
    }

    /**
     * Only emptiness is checked, and the price goes out as raw text, not as a parsed number. The
     * dialog is dismissed before the callback runs.
     */
    private void submit() {
        String brandName = brandNameInput.getText().toString();
        String brandPrice = brandPriceInput.getText().toString();

        if (StringUtils.isEmpty(brandName)) {
            ToastUtils.showToast("请输入品牌名称");
            return;
        }
        if (StringUtils.isEmpty(brandPrice)) {
            ToastUtils.showToast("请输入品牌均价");
            return;
        }
        if (bindListener != null) {
            dismiss();
            if (brand != null) {
                bindListener.bindBrand(brandName, brandPrice, brand.getId());
            } else {
                bindListener.bindBrand(brandName, brandPrice, null);
            }
        }
    }

    /**
     * Shows the dialog with the activity's support fragment manager under the tag "brand".
     */
    public void showIn(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), "brand");
    }

    // Keeps the price to at most two decimals and normalizes a leading "." or "0".
    private static class PriceTextWatcher implements TextWatcher {

        private EditText editText;
        /**
         * Digits allowed after the point. With 2, "3.456" is cut back to "3.45".
         */
        private int maxDecimals = 2;

        public PriceTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().contains(".")) {
                // Counts the characters after the first point. For "3.456" that is 5 - 1 - 1 = 3,
                // which is more than 2, so it keeps subSequence(0, 1 + 2 + 1) = "3.45".
                if (s.length() - 1- s.toString().indexOf(".") > maxDecimals){
                    s = s.toString().subSequence(0, s.toString().indexOf(".")+ maxDecimals +1);
                    // setText calls this watcher again. The shortened text passes the check, so
                    // the nested call changes nothing.
                    editText.setText(s);
                    editText.setSelection(s.length());
                }
            }
            // A lone "." becomes "0.", and the cursor goes after the point.
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                editText.setText(s);
                editText.setSelection(2);
            }

            // A leading zero followed by anything other than "." is cut to "0". For example, "05"
            // becomes "0", while "0.5" is kept.
            if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    editText.setText(s.subSequence(0, 1));
                    editText.setSelection(1);
                    return;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    public interface BrandBindListener {
        // brandId maybe null
        void bindBrand(String brandName, String price, Integer brandId);
    }
}
