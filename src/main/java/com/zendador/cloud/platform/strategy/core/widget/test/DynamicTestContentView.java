/*
 * Abstract LinearLayout base for the content area of a dynamic test, generic over the parameter,
 * progress and result types it displays. display, setParams, setProgress and setResult do not call
 * their hooks directly. Each posts a zero-delay runnable, so the matching protected hook runs
 * later on the view's UI thread rather than inside the caller's stack. Subclasses must implement
 * onDisplay and may override the update hooks. They call execute to hand the current info entity
 * to the registered OnExecuteListener.
 */
package com.zendador.cloud.platform.strategy.core.widget.test;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;

public abstract class DynamicTestContentView<Params, Progress, Result extends DynamicTestContentView.ExecuteResult> extends LinearLayout {
    private DynamicInfoEntity mDynamicInfo;
    private OnExecuteListener mOnExecuteListener;


    public DynamicTestContentView(Context context) {
        super(context);
    }

    public DynamicTestContentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicTestContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void display(final DynamicInfoEntity dynamicInfo){
        // Stored before posting, so getDynamicInfo already returns the new entity even though
        // onDisplay has not run yet.
        mDynamicInfo = dynamicInfo;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                onDisplay(dynamicInfo);
            }
        }, 0);
    }

    /**
     * The varargs array is captured as passed and handed unchanged to onUpdateParams when the
     * runnable runs.
     */
    public void setParams(final Params... params){
        postDelayed(new Runnable() {
            @Override
            public void run() {
                onUpdateParams(params);
            }
        }, 0);
    }

    public void setProgress(final Progress... progress){
        postDelayed(new Runnable() {
            @Override
            public void run() {
                onUpdateProgress(progress);
            }
        }, 0);
    }

    public void setResult(final Result result){
        postDelayed(new Runnable() {
            @Override
            public void run() {
                onUpdateResult(result);
            }
        }, 0);
    }

    public DynamicInfoEntity getDynamicInfo(){
        return mDynamicInfo;
    }

    public void setOnExecuteListener(OnExecuteListener listener){
        this.mOnExecuteListener = listener;
    }

    /**
     * The listener field is read when the posted runnable runs, not when execute is called. A
     * listener set or cleared in between is the one that applies, and with none set the request is
     * dropped.
     */
    protected void execute(){
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mOnExecuteListener != null){
                    mOnExecuteListener.onExecute(getDynamicInfo());
                }
            }
        }, 0);
    }

    /**
     * {@code 当前动态测试点指令页面重载方法}
     * 提示：执行重载时，可以使用过 setProgress 方法进行响应
     *     及时更新执行进度。并在测试执行过程中，禁用默认
     *     的执行事件的点击，待测试结束后再释放。
     * @param info 动态测试参数
     */
    protected abstract void onDisplay(DynamicInfoEntity info);

    protected  void onUpdateParams(Params... params){}

    protected  void onUpdateProgress(Progress... progress){}

    protected void onUpdateResult(Result result){}


    public static class ExecuteResult<T>{
        public boolean isSuccessful;
        public String message;

        public T data;

        /**
         * Leaves data null; the panel uses this form to wrap a plain success flag and status text.
         */
        public ExecuteResult(boolean isSuccessful, String message) {
            this.isSuccessful = isSuccessful;
            this.message = message;
        }

        public ExecuteResult(boolean isSuccessful, String message, T data) {
            this.isSuccessful = isSuccessful;
            this.message = message;
            this.data = data;
        }
    }

    public interface OnExecuteListener{
        void onExecute(DynamicInfoEntity dynamicInfo);
    }

}
