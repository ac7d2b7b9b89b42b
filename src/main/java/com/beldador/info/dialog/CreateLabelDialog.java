/*
 * Collects a label name in a dialog and passes it to a listener supplied by the caller. Views are
 * looked up in onViewCreated, and their click handlers are attached in onActivityCreated, so both
 * buttons route through onClick. The confirm path checks the text, dismisses the dialog, then
 * calls createLabel.
 */
package com.beldador.info.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.beldador.info.R;
import com.beldador.util.StringUtils;
import com.beldador.util.ToastUtils;
import com.beldador.widget.dialog.BaseDialog;

public class CreateLabelDialog extends BaseDialog implements View.OnClickListener{

    private TextView cancelButton;
    private TextView sureButton;
    private EditText inputEditText;

    /**
     * Stays null until setListener is called. With no listener, confirming a non-empty name does
     * nothing and the dialog stays open.
     */
    private OnLabelCreatedListener listener;

    public static CreateLabelDialog newInstance(){
        return new CreateLabelDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_create_label,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cancelButton = view.findViewById(R.id.dialog_btn_cancel);
        sureButton = view.findViewById(R.id.dialog_btn_sure);
        inputEditText = view.findViewById(R.id.dialog_input);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated has assigned the button fields, so they are not null here.
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v == sureButton){
            submit(inputEditText.getText().toString());
        }else if (v == cancelButton){
            dismiss();
        }
    }

    private void submit(String labelName){

        // An empty name only shows a toast and leaves the dialog open for another try.
        if (StringUtils.isEmpty(labelName)){
            ToastUtils.showToast("标签名称不能为空");
        }else {
            if (listener != null){
                // Dismisses before the callback runs, allowing state loss so the dismiss does not
                // throw if the host's state has already been saved.
                dismissAllowingStateLoss();
                listener.createLabel(labelName);
            }
        }
    }

    public void setListener(OnLabelCreatedListener listener) {
        this.listener = listener;
    }

    public void show(FragmentActivity activity){
        // Uses the activity's support fragment manager with the fixed tag CREATE_LABEL.
        show(activity.getSupportFragmentManager(),"CREATE_LABEL");
    }

    /**
     * Receives the text exactly as typed, since submit does no trimming.
     */
    public interface OnLabelCreatedListener{
        void createLabel(String name);
    }

}
