/*
 * Gives data-binding fragments a shared setup: onCreateView inflates the layout for getLayoutId,
 * applies the immersive status bar, makes the fragment the binding's lifecycle owner, registers
 * observers and starts the first data request, then calls initViews. When the hosting activity
 * implements StatusLayoutBridge, it supplies the loading, error and content layouts. The fragment
 * registers itself as an observer and switches which layout is visible through updateStatus, and
 * it unregisters in onDestroyView. Hide/show changes, resumes and user-visible hints all lead to
 * onNavFragmentResume. View model providers are created on first use and cached per instance.
 */
package com.pridavio.common.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.pridavio.common.R;
import com.pridavio.common.aop.BackpressureClick;
import com.pridavio.common.base.status.StatusChildBridge;
import com.pridavio.common.base.status.StatusConfig;
import com.pridavio.common.base.status.StatusLayoutBridge;
import com.pridavio.common.vm.ModelManager;

import java.util.List;

public abstract class BaseFragment<T extends ViewDataBinding> extends Fragment
        implements View.OnClickListener,
        StatusChildBridge {

    public View rootView;
    protected T mBinding;
    private ViewModelProvider mFragmentProvider;
    private ViewModelProvider mActivityProvider;
    private StatusLayoutBridge mHookParent;
    private ImmersionBar mImmersionBar;
    protected FragmentActivity activity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored before initParams so that initParams and the init hooks run from initContentView
        // can already use it.
        activity = getActivity();
        initParams();
        rootView = initContentView(inflater, container);

        // The loading layout is shown only when a subclass opts in through showStatusLayout;
        // otherwise content is shown at once. Both branches do nothing while hookParent() is null.
        if (showStatusLayout()) {
            addStatusObserver(BaseFragment.this);
            updateStatus(StatusConfig.STATUS_LOADING);
        } else {
            updateStatus(StatusConfig.STATUS_SUCCESS);
        }

        // Runs after the binding exists and the status is set, so subclasses can read mBinding
        // here.
        initViews();

        return rootView;
    }

    @Override
    public void addStatusObserver(@NonNull StatusChildBridge child) {
        if (hookParent() != null) {
            hookParent().addStatusObserver(child);
        }
    }

    @Override
    public void removeStatusObserver(@NonNull StatusChildBridge child) {
        if (hookParent() != null) {
            hookParent().removeStatusObserver(child);
        }
    }

    @Override
    public boolean showStatusLayout() {
        return false;
    }

    @Override
    public void updateStatus(@NonNull StatusConfig status) {
        if (hookParent() != null) {
            // Each child layout is VISIBLE only for its own state, so one status shows one of
            // loading, error or content. For example, STATUS_NETWORK_ERROR shows the error layout
            // and hides loading and content. INVISIBLE keeps the hidden layouts' space.
            hookParent().getStatusLayout().setVisibility(showStatusLayout() ? View.VISIBLE : View.INVISIBLE);
            hookParent().getLoadingLayout().setVisibility(status == StatusConfig.STATUS_LOADING ? View.VISIBLE : View.INVISIBLE);
            hookParent().getErrorLayout().setVisibility(status == StatusConfig.STATUS_NETWORK_ERROR ? View.VISIBLE : View.INVISIBLE);
            hookParent().getContentLayout().setVisibility(status == StatusConfig.STATUS_SUCCESS ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors the registration in onCreateView, so showStatusLayout must return the same value
        // both times for the add and remove to pair up.
        if (showStatusLayout()) {
            removeStatusObserver(BaseFragment.this);
        }
    }

    /**
     * 有些参数需要再页面开始创建前获取
     */
    protected void initParams() {

    }

    /**
     * 创建View
     */
    @SuppressWarnings("all")
    protected View initContentView(@NonNull LayoutInflater inflater, ViewGroup container) {
        // The order matters: mBinding must exist before the status bar, lifecycle owner, observers
        // and request steps use it. The first request starts before initViews runs.
        startBinding(inflater, container);
        //初始化状态栏
        initStatusBar();
        initDataBinding();
        initObserver();
        initCreateRequestData();
        return this.mBinding.getRoot();
    }

    /**
     * 批量绑定点击事件
     */
    protected void bindClick(View... v) {
        // Every view gets this fragment as its listener, so its clicks go through onClick to
        // doOnClick. A null element throws NullPointerException.
        for (View vd : v) {
            vd.setOnClickListener(this);
        }
    }

    /**
     * 状态栏处理
     */
    private void initStatusBar() {
        if (isStatusBarEnabled()) {
            // getStatusBarConfig builds the ImmersionBar once, and init applies it. The title bar
            // is adjusted only when a subclass returns one from getTitleBar.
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
     * 是否可以使用沉浸式的状态栏
     */
    protected boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * 是否使用沉浸式的状态栏，true表示用黑色文字，false用白色文字
     */
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    /**
     * 获取状态栏配置对象ImmersionBar
     */
    @NonNull
    public ImmersionBar getStatusBarConfig() {
        // Created on the first call, then the same instance is returned, so createStatusBarConfig
        // runs at most once per fragment.
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    /**
     * 初始化状态栏，子类可覆写来定制自己的状态栏
     */
    @NonNull
    protected ImmersionBar createStatusBarConfig() {
        // The font colour follows isStatusBarDarkFont, and the navigation bar is set to the white
        // colour resource.
        return ImmersionBar.with(this)
                // 默认状态栏字体颜色为黑色
                .statusBarDarkFont(isStatusBarDarkFont())
                .navigationBarColor(R.color.white)
                .autoDarkModeEnable(true, 0.2f);
    }

    /**
     * 点击事件统一交给doOnClick处理
     */
    @BackpressureClick
    @Override
    public void onClick(View v) {
        // Every click bound through bindClick arrives here and is handed to doOnClick, which
        // subclasses override.
        doOnClick(v);
    }

    /**
     * 统一添加防抖动的实现
     */
    protected void doOnClick(View v) {

    }

    protected void initCreateRequestData() {
        // startRefresh also calls doRequestData, so one override serves both the first load and
        // later refreshes.
        doRequestData();
    }

    public void doRequestData() {

    }

    public void onBackPress() {
        getActivity().onBackPressed();
    }

    /**
     * 此处完成ViewDataBinding的绑定工作
     * 为了代码复用性放到这里
     */
    @SuppressWarnings("all")
    protected void startBinding(@NonNull LayoutInflater inflater, ViewGroup container) {
        // With attachToRoot false the returned root is not added to container; the fragment
        // returns it from onCreateView instead. mBinding is null until this runs.
        this.mBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
    }

    /**
     * 获取页面布局
     */
    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * ViewDataBinding绑定完成后对控件的赋值、功能的初始化等操作
     */
    protected abstract void initViews();

    /**
     * 设置数据binding和LifecycleOwner
     */
    protected void initDataBinding() {
        // The fragment itself, not its view lifecycle, is made the binding's lifecycle owner.
        mBinding.setLifecycleOwner(this);
    }

    /**
     * 初始化观察者
     */
    protected void initObserver() {
    }

    protected int getIntExtra(String key, int defalutValue) {
        // With no arguments the default is returned. getStringExtra gives "" for missing arguments
        // or a missing key, and getBooleanExtra gives false.
        return getArguments() == null ? defalutValue : getArguments().getInt(key, defalutValue);
    }

    protected String getStringExtra(String key) {
        return getArguments() == null ? "" : getArguments().getString(key, "");
    }

    protected boolean getBooleanExtra(String key) {
        return getArguments() != null && getArguments().getBoolean(key, false);
    }

    protected ViewModelProvider getAppViewModelProvider() {
        return ModelManager.getInstance().getAppViewModelProvider(getActivity());
    }

    protected ViewModelProvider getFragmentViewModelProvider(Fragment fragment) {
        // Cached after the first call, so a later call with a different fragment still returns the
        // provider built for the first one. The activity provider below behaves the same way.
        if (mFragmentProvider == null) {
            mFragmentProvider = new ViewModelProvider(fragment);
        }
        return mFragmentProvider;
    }

    protected ViewModelProvider getActivityViewModelProvider(FragmentActivity activity) {
        if (mActivityProvider == null) {
            mActivityProvider = new ViewModelProvider(activity);
        }
        return mActivityProvider;
    }

    protected <P extends ViewModel> P getAppViewModel(Class clazz) {
        // The cast is unchecked, so the caller's target type must match clazz or the assignment
        // throws ClassCastException.
        return (P) getAppViewModelProvider().get(clazz);
    }

    protected <P extends ViewModel> P getActivityViewModel(Class clazz) {
        return (P) getActivityViewModelProvider(getActivity()).get(clazz);
    }

    protected <P extends ViewModel> P getFragmentViewModel(Class clazz) {
        return (P) getFragmentViewModelProvider(this).get(clazz);
    }

    protected void showMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    protected NavController nav() {
        return NavHostFragment.findNavController(this);
    }

    protected Fragment getFragment() {
        return this;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On being shown again while attached, the fragment reports a real display. It then
        // re-notifies each child that is a BaseFragment with a true visible hint, so nested pages
        // also reach onNavFragmentResume.
        if (!hidden && attachFrame()) {
            onNavFragmentResume();
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (fragments.size() > 0) {
                for (Fragment frag : fragments) {
                    if (frag.getUserVisibleHint() && frag instanceof BaseFragment) {
                        ((BaseFragment) frag).onHiddenChanged(false);
                    }
                }
            }
        }

        Log.d("测试fragment生命周期", String.format("%s_onHiddenChanged:%s", this.getClass().getSimpleName(), hidden));
    }

    private boolean attachFrame() {
        // True only while the fragment is added to its activity and not detached.
        return isAdded() && !isDetached();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts as a real display only when the hint is true, the fragment is not hidden and it
        // is attached, so fragments hidden in a show/hide container stay silent.
        if (getUserVisibleHint() && !isHidden() && attachFrame()) {
            onNavFragmentResume();

            Log.d("测试fragment生命周期", String.format("%s_onResume:userVisible_%s", this.getClass().getSimpleName(), getUserVisibleHint()));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the fragment is attached, and attachFrame blocks the callback
        // in that case.
        if (isVisibleToUser && attachFrame()) {
            onNavFragmentResume();
        }

        Log.d("测试fragment生命周期", String.format("%s_setUserVisibleHint:%s", this.getClass().getSimpleName(), isVisibleToUser));

    }

    /**
     * Reached from onHiddenChanged, onResume and setUserVisibleHint, so it can fire more than once
     * for one display.
     */
    protected void onNavFragmentResume() {
        Log.d("测试fragment真实展示周期", this.getClass().getSimpleName());
    }

    /**
     * 触发刷新回调
     */
    @Override
    public void startRefresh() {
        doRequestData();
    }

    @Nullable
    @Override
    public StatusLayoutBridge hookParent() {
        // Looked up again on each call until the activity is present, not destroyed and a
        // StatusLayoutBridge. After that the cached parent is returned.
        if (mHookParent == null && getActivity() != null && !getActivity().isDestroyed() && getActivity() instanceof StatusLayoutBridge) {
            mHookParent = (StatusLayoutBridge) getActivity();
            return mHookParent;
        } else {
            return mHookParent;
        }
    }
}
