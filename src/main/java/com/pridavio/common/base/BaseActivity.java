package com.pridavio.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.pridavio.common.R;
import com.pridavio.common.aop.BackpressureClick;
import com.pridavio.common.aop.permission.PermissionTools;
import com.pridavio.common.vm.ModelManager;

import java.util.List;

/**
 * Abstract base activity for data-binding screens, where T is the binding generated for the layout
 * from getLayoutId. onCreate locks portrait and runs a fixed chain of hooks that subclasses
 * override. It sets up an immersive status bar and passes permission results to PermissionTools,
 * which PermissionProxy methods need in order to resume. It also offers intent-extra readers that
 * never return null and ViewModel lookup at app or activity scope. Activity results are passed on
 * to visible fragments.
 */
public abstract class BaseActivity<T extends ViewDataBinding> extends AppCompatActivity implements View.OnClickListener {
    protected Context mContext;  //上下文

    /**
     * Built on first use and then reused for the life of this activity.
     */
    private ViewModelProvider mActivityProvider;

    /**
     * Stays null when getLayoutId returns 0, because no layout is inflated here.
     */
    protected T mBinding;
    private ImmersionBar mImmersionBar;

    protected abstract int getLayoutId();
    protected abstract void initViews();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Set before initContentView so that every hook it calls can use mContext.
        mContext = this;
        initContentView();
    }


    /**
     * View设置，注意顺序，下面的顺序不能随意改变
     */
    public void initContentView(){
        if(getLayoutId() != 0){
            mBinding = DataBindingUtil.setContentView(this, getLayoutId());
        }

        // The status bar is applied first, then bindings and observers, then views and listeners.
        // doRequest runs last, after observers and views exist.
        initStatusBar();
        initDataBinding();
        initObserver();
        initViews();
        initListener();
        doRequest();
    }

    /**
     * 初始化沉浸式状态栏
     */
    private void initStatusBar(){
        if(isStatusBarEnabled()){
            // init applies the cached config. A non-null title bar is then handed to ImmersionBar
            // so it can adjust that view for the status bar.
            getStatusBarConfig().init();

            if (getTitleBar() != null) {
                ImmersionBar.setTitleBar(this, getTitleBar());
            }

        }
    }

    protected View getTitleBar() {
        return null;
    }

    /**
     * 是否可以使用沉浸式
     * Is immersion bar enabled boolean.
     *
     * @return the boolean
     */
    protected boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * 是否可以修改状态栏字体颜色，默认为黑色字体，true为黑色字体
     */
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    /**
     * 获取状态栏沉浸的配置对象
     */
    @NonNull
    public ImmersionBar getStatusBarConfig() {
        // Created once and cached, so an override of createStatusBarConfig is called at most once
        // per activity.
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }


    /**
     * 状态对沉浸的配置，可根据项目需求修改
     * @return 状态栏沉浸的配置对象
     */
    @NonNull
    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                // 默认状态栏字体颜色为黑色
                .statusBarDarkFont(isStatusBarDarkFont())
                // 导航栏颜色为白色
                .navigationBarColor(R.color.white)
                // 根据背景亮度自动切换深色字体
                .autoDarkModeEnable(true, 0.2f);
    }


    protected void doRequest() {
    }

    protected void initListener() {

    }

    protected void initDataBinding() {

    }

    /**
     * Returns an empty string, never null, when there is no intent or the extra is missing or
     * empty.
     */
    protected String getStringExtra(String key) {
        if (getIntent() == null) {
            return "";
        } else if (TextUtils.isEmpty(getIntent().getStringExtra(key))) {
            return "";
        } else {
            return getIntent().getStringExtra(key);
        }
    }

    /**
     * Falls back to the given default when there is no intent or the key is absent.
     */
    protected int getIntExtra(String key, int defalutValue) {
        if (getIntent() == null) {
            return defalutValue;
        }
        return getIntent().getIntExtra(key, defalutValue);
    }

    /**
     * Missing intent or missing key both read as false.
     */
    protected boolean getBooleanExtra(String key) {
        if (getIntent() == null) {
            return false;
        }
        return getIntent().getBooleanExtra(key, false);
    }


    protected void initObserver() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes on every result whatever the request code, so the CallBack pending in
        // PermissionTools runs. Without this, a PermissionProxy method that needed a prompt would
        // never proceed.
        PermissionTools.getInstance().onRequestPermissionsResult(permissions, grantResults);
    }


    @BackpressureClick
    @Override
    public void onClick(View v) {
    }

    protected void doClick(View v) {

    }

    /**
     * The cast to P is unchecked; asking for a class that is not the P expected at the call site
     * fails with ClassCastException there.
     */
    protected <P extends ViewModel> P getAppViewModel(Class clazz){
        return (P) getAppViewModelProvider().get(clazz);
    }

    /**
     * Activity-scoped lookup through the provider cached in mActivityProvider.
     */
    protected <P extends ViewModel> P getActivityViewModel(Class clazz){
        return (P) getActivityViewModelProvider(this).get(clazz);
    }

    protected ViewModelProvider getAppViewModelProvider() {
        // The provider comes from ModelManager, keyed by this activity.
        return ModelManager.getInstance().getAppViewModelProvider(this);
    }

    protected void showMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * The activity argument is used only on the first call; later calls return the cached provider
     * whatever is passed.
     */
    protected ViewModelProvider getActivityViewModelProvider(BaseActivity activity) {
        if (mActivityProvider == null) {
            mActivityProvider = new ViewModelProvider(activity, getDefaultViewModelProviderFactory());
        }
        return mActivityProvider;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected Activity getSelf(){
        return this;
    }

    /**
     * 分发结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments.isEmpty()) {
            return;
        }
        for (Fragment fragment : fragments) {
            // Only fragments whose user-visible hint is true receive the result; hidden fragments
            // are skipped.
            if (fragment.getUserVisibleHint()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

}
