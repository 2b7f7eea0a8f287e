/*
 * Starts the app. onCreate sets up logging, crash reporting and Parse, then builds the Dagger
 * graph from Modules.list, injects its own fields from it and wraps it as the root Mortar scope.
 * getSystemService hands that scope out through the application context, which is how the scoped
 * services, receivers and views find their parent. The injected EventBus carries the network
 * state: watchNetworkState posts it sticky at start and again on each connectivity broadcast, so
 * subscribers that register late still get the latest value.
 */
package com.drarevio.emotar;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.bugsnag.android.Bugsnag;
import com.drarevio.emotar.data.model.Avatar;
import com.drarevio.emotar.data.model.Body;
import com.drarevio.emotar.data.model.DesignCollection;
import com.drarevio.emotar.data.model.Hair;
import com.drarevio.emotar.data.model.Head;
import com.drarevio.emotar.service.models.ModelsInstallService;
import com.drarevio.emotar.ui.ActivityHierarchyServer;
import com.drarevio.emotar.util.BDILogs;
import com.drarevio.emotar.util.Networks;
import com.parse.Parse;
import com.parse.ParseObject;
import com.parse.ParseUser;

import dagger.ObjectGraph;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import mortar.Mortar;
import mortar.MortarScope;

import timber.log.Timber;

/**
 * The application: it builds the root object graph and serves it as the root Mortar scope, sets
 * up Parse and keeps the sticky network state current.
 */
public class DragonflyApp extends Application {
    /**
     * The system property naming the Parse server; by default the backend on this machine.
     */
    public static final String PARSE_SERVER_PROPERTY = "emotar.parse.server";
    public static final String DEFAULT_PARSE_SERVER = "http://localhost:1337/";

    @Inject ActivityHierarchyServer mActivityHierarchyServer;
    @Inject EventBus mBus;
    @Inject BDILogs mLogger;

    /**
     * Null until onCreate builds the graph, so getSystemService returns null for the scope name
     * until then.
     */
    private MortarScope mRootScope;

    /**
     * Works from any Context of the process, since all of them share the one application object;
     * the cast holds only when this class is the application.
     */
    public static DragonflyApp get(Context context) {
        return (DragonflyApp) context.getApplicationContext();
    }

    @Override public void onCreate() {
        super.onCreate();
        Timber.plant(new Timber.DebugTree());
        Bugsnag.init(this, getString(R.string.bugsnag_id));
        // The server is read once at start; when the property is unset, the default constant is
        // used.
        initializeParse(this, System.getProperty(PARSE_SERVER_PROPERTY, DEFAULT_PARSE_SERVER));

        ObjectGraph objectGraph = ObjectGraph.create(Modules.list(this));
        // Fills the three injected fields, so none of them may be used before this call.
        objectGraph.inject(this);
        // Must come before anything asks the application context for the Mortar scope.
        mRootScope = Mortar.createRootScope(objectGraph);
        mLogger.setTracker(this);

        // Registered after injection, because the callbacks object comes from the graph; if the
        // graph binds ActivityHierarchyServer.NONE, every callback is empty.
        registerActivityLifecycleCallbacks(mActivityHierarchyServer);
        watchNetworkState();
        // Started last, once the root scope and the sticky network state exist.
        ModelsInstallService.startNow(this);
    }

    /**
     * Parse with its local datastore, the app's classes and an automatic user, on the server given
     * (its URL ends with a slash).
     */
    public static void initializeParse(Context context, String server) {
        // The subclasses are registered before Parse.initialize, so that results come back as
        // these types rather than as plain ParseObject.
        ParseObject.registerSubclass(Avatar.class);
        ParseObject.registerSubclass(Body.class);
        ParseObject.registerSubclass(DesignCollection.class);
        ParseObject.registerSubclass(Hair.class);
        ParseObject.registerSubclass(Head.class);
        // The application id and client key come from string resources, and the local datastore is
        // enabled as part of the initial configuration.
        Parse.initialize(new Parse.Configuration.Builder(context)
                .applicationId(context.getString(R.string.parse_application_id))
                .clientKey(context.getString(R.string.parse_client_key))
                .server(server)
                .enableLocalDataStore()
                .build());
        // With automatic users enabled, the current user is an anonymous user rather than null
        // when nobody has logged in.
        ParseUser.enableAutomaticUser();
    }

    /**
     * Posts the network state now and again on each connectivity change, sticky, for the services
     * that read it.
     */
    private void watchNetworkState() {
        // Captured by the receiver, so every reading goes through the same manager.
        final ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Posted once right away, so a subscriber that registers before the first connectivity
        // change still finds a value.
        mBus.postSticky(Networks.getCurrentState(cm));
        // Registered on the application, so the receiver lives as long as the process; each
        // broadcast replaces the sticky event with a fresh reading rather than reading the intent.
        registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                mBus.postSticky(Networks.getCurrentState(cm));
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Every other name, the system services included, goes to the platform lookup unchanged.
     */
    @Override public Object getSystemService(String name) {
        // Views and services reach the root scope through the application context.
        return Mortar.isScopeSystemService(name) ? mRootScope : super.getSystemService(name);
    }
}
