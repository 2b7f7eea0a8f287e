/*
 * Drives screen navigation for a Mortar presenter with a Flow back stack. The first onLoad builds
 * the flow, either from the bundle that onSave wrote under "FLOW_KEY" or from the up chain of
 * getFirstScreen. Both the read and the write use the same parcer. Flow then reports each
 * navigation through go, which passes the new current screen to showScreen and on to the attached
 * view.
 */
package com.drarevio.emotar.ui.flow;

import android.os.Bundle;

import com.drarevio.emotar.ui.screen.UncachedScreen;

import flow.Backstack;
import flow.Flow;
import flow.Parcer;

import mortar.Blueprint;
import mortar.ViewPresenter;

import timber.log.Timber;

public abstract class FlowPresenter<S extends Blueprint, V extends FlowPresenterView<S>> extends ViewPresenter<V>
        implements Flow.Listener{

    private Flow flow;
    private final Parcer<Object> parcer;

    protected FlowPresenter(Parcer<Object> parcer) {
        this.parcer = parcer;
    }

    @Override
    public void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);

        Timber.d("flow = %s", flow);
        // The flow outlives view reloads, so only the first load builds it and later loads reuse
        // it.
        if (this.flow == null) {
            Backstack backstack;
            if (savedInstanceState != null) {
                backstack = Backstack.from(savedInstanceState.getParcelable("FLOW_KEY"), parcer);
            } else {
                backstack = Backstack.fromUpChain(getFirstScreen());
            }
            this.flow = new Flow(backstack, this);
        } else {
            // A current screen marked UncachedScreen is swapped for the first screen and the
            // method returns, leaving the replacement to reach the view through go.
            if (flow.getBackstack().current().getScreen() instanceof UncachedScreen) {
                flow.replaceTo(getFirstScreen());
                return;
            }
        }

        showScreen((S) flow.getBackstack().current().getScreen(), null, new Flow.Callback() {
            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onSave(Bundle outState) {
        super.onSave(outState);
        // This needs a flow, so onLoad must have run before a save.
        outState.putParcelable("FLOW_KEY", this.flow.getBackstack().getParcelable(this.parcer));
    }

    @Override
    protected void onExitScope() {
        super.onExitScope();
    }

    @Override
    public void go(Backstack backstack, Flow.Direction flowDirection, Flow.Callback callback) {
        Blueprint newScreen = (Blueprint) backstack.current().getScreen();
        showScreen((S) newScreen, flowDirection, callback);
    }

    public boolean onBackSelected() {
        // Returns false when the flow could not go back, such as at the root screen.
        return getFlow().goBack();
    }

    public boolean onUpSelected() {
        return getFlow().goUp();
    }

    protected void showScreen(S newScreen, Flow.Direction flowDirection, Flow.Callback callback) {
        // With no view attached, the change is dropped and its callback completed, so the flow
        // goes on. The next onLoad shows the current screen instead.
        V view = getView();
        if (view != null) {
            view.showScreen(newScreen, flowDirection, callback);
        } else {
            callback.onComplete();
        }
    }

    protected abstract S getFirstScreen();

    public final Flow getFlow() {
        return flow;
    }
}
