/*
 * Collects free-text feedback and submits it when the title bar's right-hand text is tapped. Empty
 * input is rejected with a toast before any request is made. Otherwise the text goes into an
 * AddSuggestRequestDTO, the inherited loading dialog is shown and the request is subscribed
 * through ApiClient. Each subscription is added to a shared CompositeDisposable, which onDestroy
 * clears.
 */
package com.beldador.info.settings;

import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.beldador.common.base.BaseActivity;
import com.beldador.data.request.AddSuggestRequestDTO;
import com.beldador.http.ApiClient;
import com.beldador.info.ApiService;
import com.beldador.info.R;
import com.beldador.util.StringUtils;
import com.beldador.util.ToastUtils;
import com.beldador.widget.TitleBarLayout;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

@Route(path = "/userInfo/opinion")
public class OpinionActivity extends BaseActivity implements   TitleBarLayout.RightTextClickListener {

    private EditText opinionEdit;
    private TitleBarLayout titleBar;
    /**
     * Holds each in-flight submit request so that all of them can be cancelled together when the
     * screen is destroyed.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void initView() {
        setContentView(R.layout.activity_opinion);
    }

    @Override
    public void initData() {
        titleBar = findViewById(R.id.opinion_title_bar);
        opinionEdit = findViewById(R.id.edit_opinion);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initListener() {
        titleBar.setTvRightClickListener(this);
    }

    @Override
    public void onRightTextClick() {
        // The check runs before the dialog is shown, so an empty submit never starts a request or
        // shows the loading dialog.
        if(StringUtils.isEmpty(opinionEdit.getText().toString())){
            ToastUtils.showToast("意见不能为空!");
        }else {
            AddSuggestRequestDTO dto = new AddSuggestRequestDTO();
            dto.setContent(opinionEdit.getText().toString());
            loadingDialog.show();
            ApiClient.subscribe(ApiClient.createService(ApiService.class).addSuggest(dto), new ApiClient.ResultCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    loadingDialog.dismiss();
                    ToastUtils.showToast("反馈成功");
                    // The screen closes only on success. On failure the typed text stays so the
                    // user can submit again, and the dialog is dismissed in both outcomes.
                    finish();
                }

                @Override
                public void onFailure(String code, String msg) {
                    ToastUtils.showToast(msg);
                    loadingDialog.dismiss();
                }

                @Override
                public void onSubscribe(Disposable d) {
                    disposables.add(d);
                }
            });

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear() disposes each tracked subscription, so a request still running when the screen
        // closes does not call back into a destroyed activity.
        disposables.clear();
    }
}
