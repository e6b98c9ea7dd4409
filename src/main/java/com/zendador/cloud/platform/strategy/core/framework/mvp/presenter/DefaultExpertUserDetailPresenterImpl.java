/*
 * Runs the actions of an expert-user detail screen as numbered background tasks and routes each
 * result to the matching view callback. Loading a user takes the user id as an argument. The
 * remote request, transfer, invite and host-replacement tasks instead read the currently selected
 * user from the presenter's data model when they run. The request task does not call this screen's
 * model at all. It hands the selected user to a controller registered as "loginController" and
 * emits this presenter's own data model. Transfer and host replacement branch on the model's
 * success flag, while invite always passes its result to the view.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ExpertUserDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultExpertUserDetailFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultExpertUserDetailModelImpl;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;

public class DefaultExpertUserDetailPresenterImpl extends DefaultPresenter<
        IDefaultExpertUserDetailFunction.View,
        IDefaultExpertUserDetailFunction.Model,
        ExpertUserDataModel
        > implements IDefaultExpertUserDetailFunction.Presenter{

    /**
     * Each constant's ordinal is the task id shared by registration in onCreateTask and the start
     * calls below. Reordering the constants changes those ids.
     */
    protected enum TaskEnums{
        LOAD_USER,
        REQUEST_REMOTE,
        TRANSFER_REMOTE,
        INVITE_REMOTE,
        REPLACE_HOST;
    }


    @Override
    protected void onCreateTask() {
        // loadUser passes the id to start, and it arrives here as objects[0]. The cast happens
        // when the task is built, and the model's result goes straight to the view for display.
        restartableFirst(TaskEnums.LOAD_USER.ordinal(),
                new Function<Object[], ObservableSource<ExpertUserDataModel>>() {
                    @Override
                    public ObservableSource<ExpertUserDataModel> apply(Object[] objects) throws Exception {
                        final String userId = (String)objects[0];
                        return Observable.create(new ObservableOnSubscribe<ExpertUserDataModel>() {
                            @Override
                            public void subscribe(final ObservableEmitter<ExpertUserDataModel> emitter) throws Exception {
                                $model().loadUser(userId, new ExecuteConsumer<ExpertUserDataModel>() {
                                    @Override
                                    public void accept(ExpertUserDataModel dataModel) {
                                        emitter.onNext(dataModel);
                                    }
                                });
                            }
                        });
                    }
                },
                new BiConsumer<IDefaultExpertUserDetailFunction.View, ExpertUserDataModel>() {
                    @Override
                    public void accept(@NonNull IDefaultExpertUserDetailFunction.View view,
                                       @NonNull ExpertUserDataModel model) throws Exception {
                        view.onShowUser(model);
                    }
                });

        // Copies the selected user into the login controller's model as the remote user, then
        // tells the view to move on to calling. No result from this screen's model is involved.
        restartableFirst(TaskEnums.REQUEST_REMOTE.ordinal(),
                new Function<Object[], ObservableSource<ExpertUserDataModel>>() {
                    @Override
                    public ObservableSource<ExpertUserDataModel> apply(Object[] objects) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<ExpertUserDataModel>() {
                            @Override
                            public void subscribe(final ObservableEmitter<ExpertUserDataModel> emitter) throws Exception {
                                // The selection is read at subscribe time, so it must already be
                                // set on the data model before requestRemote is called.
                                ExpertUserEntity user =  $dataModel().getSelectedItem();
                                RmiUserInfoController loginController =
                                        ControllerSupportWrapper.getController("loginController");
                                loginController.$model().setRemoteUserInfo(user);
                                // Emits the presenter's own data model as the result, since this
                                // step produces no new one.
                                emitter.onNext($dataModel());
                            }
                        });
                    }
                },
                new BiConsumer<IDefaultExpertUserDetailFunction.View, ExpertUserDataModel>() {
                    @Override
                    public void accept(@NonNull IDefaultExpertUserDetailFunction.View view,
                                       @NonNull ExpertUserDataModel model) throws Exception {
                        view.onForwardCalling();
                    }
                });

        // Transfers the remote session to the selected user. On success the view only gets the
        // transferred callback. On failure it receives the data model, which carries the failure
        // details.
        restartableFirst(TaskEnums.TRANSFER_REMOTE.ordinal(),
                new Function<Object[], ObservableSource<ExpertUserDataModel>>() {
                    @Override
                    public ObservableSource<ExpertUserDataModel> apply(Object[] objects) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<ExpertUserDataModel>() {
                            @Override
                            public void subscribe(final ObservableEmitter<ExpertUserDataModel> emitter) throws Exception {
                                ExpertUserEntity selectedUser = $dataModel().getSelectedItem();
                                $model().transferRemote(selectedUser, new ExecuteConsumer<ExpertUserDataModel>() {
                                    @Override
                                    public void accept(ExpertUserDataModel dataModel) {
                                        emitter.onNext(dataModel);
                                    }
                                });
                            }
                        });
                    }
                },
                new BiConsumer<IDefaultExpertUserDetailFunction.View, ExpertUserDataModel>() {
                    @Override
                    public void accept(@NonNull IDefaultExpertUserDetailFunction.View view,
                                       @NonNull ExpertUserDataModel model) throws Exception {
                        // A failed transfer does not trigger the transferred callback, so the view
                        // must read the failure from the data model it receives.
                        if(model.isSuccessful()){
                            view.onTransferredRemote();
                        }else{
                            view.onUpdateDataModel(model);
                        }
                    }
                });

        // Invites the selected user into the remote session. The view is given the result whether
        // or not the invite succeeded and must check it itself.
        restartableFirst(TaskEnums.INVITE_REMOTE.ordinal(),
                new Function<Object[], ObservableSource<ExpertUserDataModel>>() {
                    @Override
                    public ObservableSource<ExpertUserDataModel> apply(Object[] objects) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<ExpertUserDataModel>() {
                            @Override
                            public void subscribe(final ObservableEmitter<ExpertUserDataModel> emitter) throws Exception {
                                ExpertUserEntity selectedUser = $dataModel().getSelectedItem();
                                $model().inviteRemote(selectedUser, new ExecuteConsumer<ExpertUserDataModel>() {
                                    @Override
                                    public void accept(ExpertUserDataModel dataModel) {
                                        emitter.onNext(dataModel);
                                    }
                                });
                            }
                        });
                    }
                },
                new BiConsumer<IDefaultExpertUserDetailFunction.View, ExpertUserDataModel>() {
                    @Override
                    public void accept(@NonNull IDefaultExpertUserDetailFunction.View view,
                                       @NonNull ExpertUserDataModel model) throws Exception {
                        view.onInvitedRemote(model);
                    }
                });

        // Makes the selected user the host. It follows the same success/failure split as the
        // transfer task.
        restartableFirst(TaskEnums.REPLACE_HOST.ordinal(),
                new Function<Object[], ObservableSource<ExpertUserDataModel>>() {
                    @Override
                    public ObservableSource<ExpertUserDataModel> apply(Object[] objects) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<ExpertUserDataModel>() {
                            @Override
                            public void subscribe(final ObservableEmitter<ExpertUserDataModel> emitter) throws Exception {
                                ExpertUserEntity selectedUser = $dataModel().getSelectedItem();
                                $model().replaceHost(selectedUser, new ExecuteConsumer<ExpertUserDataModel>() {
                                    @Override
                                    public void accept(ExpertUserDataModel dataModel) {
                                        emitter.onNext(dataModel);
                                    }
                                });
                            }
                        });
                    }
                },
                new BiConsumer<IDefaultExpertUserDetailFunction.View, ExpertUserDataModel>() {
                    @Override
                    public void accept(@NonNull IDefaultExpertUserDetailFunction.View view,
                                       @NonNull ExpertUserDataModel model) throws Exception {
                        if(model.isSuccessful()){
                            view.onReplacedHost();
                        }else{
                            view.onUpdateDataModel(model);
                        }
                    }
                });
    }

    /**
     * Supplies the model whose asynchronous calls the tasks above wrap.
     */
    @Override
    protected IDefaultExpertUserDetailFunction.Model onCreateModel(Context context) {
        return new DefaultExpertUserDetailModelImpl(context);
    }

    /**
     * Starts LOAD_USER with the id as its only argument.
     */
    @Override
    public void loadUser(String userId) {
        start(TaskEnums.LOAD_USER.ordinal(), userId);
    }

    /**
     * Starts REQUEST_REMOTE with no arguments. The task finds its user through the data model's
     * current selection.
     */
    @Override
    public void requestRemote() {
        start(TaskEnums.REQUEST_REMOTE.ordinal());
    }

    /**
     * Starts TRANSFER_REMOTE with no arguments. It acts on the user selected when the task
     * subscribes.
     */
    @Override
    public void transferRemote() {
        start(TaskEnums.TRANSFER_REMOTE.ordinal());
    }

    /**
     * Starts INVITE_REMOTE with no arguments. The invitee is the data model's selected user.
     */
    @Override
    public void inviteRemote() {
        start(TaskEnums.INVITE_REMOTE.ordinal());
    }

    /**
     * Starts REPLACE_HOST with no arguments. The new host is taken from the data model's current
     * selection.
     */
    @Override
    public void replaceHost() {
        start(TaskEnums.REPLACE_HOST.ordinal());
    }
}
