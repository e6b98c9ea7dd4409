/*
 * Carries the saved activity and join point so that the aspect's around advice can run the real
 * fragment-creation body when it proceeds.
 */
package com.example.knowledgerepository.modules.repository.ui.actvities;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RepositoryItemDetailActivity$AjcClosure1 extends AroundClosure
{
    public Object run(Object[] workArgs) {
        // state[0] is the activity and state[1] the join point, in the order onProvideFragment
        // packs them.
        Object[] state = this.state;
        return RepositoryItemDetailActivity.onProvideFragment_aroundBody0((RepositoryItemDetailActivity) state[0],
                (JoinPoint) state[1]);
    }
    public RepositoryItemDetailActivity$AjcClosure1(Object[] args) {
        super(args);
    }
}
