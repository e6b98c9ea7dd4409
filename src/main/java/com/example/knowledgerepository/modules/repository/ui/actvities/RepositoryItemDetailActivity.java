/*
 * Registers the item detail screen under "sihrepository$item_detail" and hosts one
 * RepositoryItemDetailFragment, but sends fragment creation through UmengBehaviorAspect's around
 * advice. onProvideFragment builds a join point from the static part prepared at class load and
 * packs the activity and join point into a closure. It hands that closure to the aspect, and when
 * the advice proceeds, the closure calls onProvideFragment_aroundBody0, which does the lazy
 * creation.
 */
package com.example.knowledgerepository.modules.repository.ui.actvities;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.example.knowledgerepository.modules.repository.mvp.view.RepositoryItemDetailFragment;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.modules.umeng.aspect.UmengBehaviorAspect;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@RouterName("sihrepository$item_detail")
@UmengPageTrace
public class RepositoryItemDetailActivity extends DefaultFragmentActivity {

    /**
     * Static description of the onProvideFragment execution; ajc$preClinit fills it in the static
     * initializer, and it must exist before any join point is made from it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    private RepositoryItemDetailFragment fragment;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("RepositoryItemDetailActivity.java", RepositoryItemDetailActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onProvideFragment",
                        "com.example.knowledgerepository.modules.repository.ui.actvities.RepositoryItemDetailActivity", "", "",
                        "", "android.support.v4.app.Fragment"), 24);
    }

    /**
     * Performs the real lazy creation: the fragment is built once per activity and cached in that
     * activity's field.
     */
    static final Fragment onProvideFragment_aroundBody0(RepositoryItemDetailActivity activity, JoinPoint point) {
        if(activity.fragment == null) {
            activity.fragment = new RepositoryItemDetailFragment();
        }
        return activity.fragment;
    }

    // Runs the fragment creation through the Umeng behavior aspect.
    @UmengBehaviorTrace
    @Override
    protected Fragment onProvideFragment() {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
            UmengBehaviorAspect aspect = UmengBehaviorAspect.aspectOf();
            Object[] state = {this, point};
            return (Fragment) aspect.aroundJoinPoint(new RepositoryItemDetailActivity$AjcClosure1(state)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the advice, checked ones included, is rethrown unchanged through
            // rethrow$, whose unchecked cast to T lets it escape without being wrapped or
            // declared.
            throw rethrow$(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
