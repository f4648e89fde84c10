/*
 * Runs one role per instance, chosen by the integer kind given at construction: it answers a
 * host-channel call, supplies a service from a container, or continues a completed task. For
 * channel messages, dispatch reads positional arguments from the incoming list and pairs a fresh
 * reply list with the channel callback in a HostCallResult. It then queues a worker carrying both
 * on the plugin's cached thread pool, so the channel thread returns at once. The other members do
 * not read the kind: apply picks a snapshot adapter, createSurface builds a detached Surface for a
 * texture request, and getComponents forwards a registrar's components.
 */
package app.firestore;

import app.firebase.bridge.BridgeTask;
import app.firebase.bridge.ChannelHandler;
import app.firebase.bridge.TextureRequest;

import components.Observer;
import components.SurfaceFactory;

import android.graphics.SurfaceTexture;
import android.view.Surface;


import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.FirestoreRegistrar;
import com.google.firebase.firestore.L_2;
import com.google.firebase.firestore.X_2;
import com.google.firebase.firestore.b0_2;

import io.flutter.plugin.common.BasicMessageChannel;

import store.DocumentSnapshotAdapter;
import store.QuerySnapshotAdapter;
import store.QueryRunnable;

import io.flutter.plugins.firebase.auth.HostCallResult;
import io.flutter.plugins.firebase.core.FlutterFirebasePlugin;
import io.flutter.plugins.firebase.firestore.AggregateQueryOptions;
import io.flutter.plugins.firebase.firestore.FirestorePigeonFirebaseApp;
import io.flutter.plugins.firebase.firestore.FirestoreTask;
import io.flutter.plugins.firebase.firestore.PigeonGetOptions;
import io.flutter.plugins.firebase.firestore.Source;
import io.flutter.plugins.firebase.firestore.i_2;

import model.DocumentSnapshot;

import java.util.ArrayList;
import java.util.List;

import services.ServiceProvider;

import mapping.Disposable;
import mapping.Mapper;

import render.RenderTask;

import container.Container;

import common.Unit;

import registry.ComponentProvider;

public final class FirestoreBridge implements ChannelHandler, Observer, Mapper, SurfaceFactory, ServiceProvider, Continuation, ComponentProvider {

    /**
     * Set once in a constructor and never changed. dispatch, getService and then each switch on it
     * and fall back to their default branch for any value they do not list, so no kind leaves
     * those methods without a result.
     */
    public final int kind;

    public FirestoreBridge(int kind) {
        this.kind = kind;
    }

    public FirestoreBridge(i_2 setup, int kind) {
        this.kind = kind;
    }

    /**
     * Entries are read at fixed positions, and every case except kind 28 takes the app handle
     * first. A message of another shape throws ClassCastException or IndexOutOfBoundsException on
     * the calling thread before any task is queued. Each case builds its own empty reply list, so
     * concurrent calls never share one.
     */
    @Override
    public void dispatch(Object message, BasicMessageChannel.Reply<Object> callback) {
        switch (this.kind) {
            case 27: {
                ArrayList replyList = new ArrayList();
                ArrayList args = (ArrayList) message;
                FirestorePigeonFirebaseApp handle = (FirestorePigeonFirebaseApp) args.get(0);
                String value = (String) args.get(1);
                // The trailing code differs per case and does not match the case label: kind 27
                // passes 26 here, while kind 20 passes 20.
                HostCallResult resultWrapper = new HostCallResult(replyList, callback, 26);
                // execute returns immediately, and the channel callback is reachable only through
                // resultWrapper, so answering the caller is left to the queued task.
                FlutterFirebasePlugin.cachedThreadPool.execute(new RenderTask(handle, value, resultWrapper, 11));
                return;
            }
            case 28: {
                ArrayList replyList = new ArrayList();
                // Kind 28 is the one case whose single argument is a Boolean rather than an app
                // handle.
                Boolean flag = (Boolean) ((ArrayList) message).get(0);
                HostCallResult resultWrapper = new HostCallResult(replyList, callback, 27);
                FlutterFirebasePlugin.cachedThreadPool.execute(new FirestoreTask(1, flag, resultWrapper));
                return;
            }
            case 25: {
                ArrayList replyList = new ArrayList();
                FirestorePigeonFirebaseApp handle = (FirestorePigeonFirebaseApp) ((ArrayList) message).get(0);
                HostCallResult resultWrapper = new HostCallResult(replyList, callback, 24);
                FlutterFirebasePlugin.cachedThreadPool.execute(new FirestoreTask(5, handle, resultWrapper));
                return;
            }
            case 26: {
                ArrayList replyList = new ArrayList();
                FirestorePigeonFirebaseApp handle = (FirestorePigeonFirebaseApp) ((ArrayList) message).get(0);
                HostCallResult resultWrapper = new HostCallResult(replyList, callback, 25);
                FlutterFirebasePlugin.cachedThreadPool.execute(new FirestoreTask(4, handle, resultWrapper));
                return;
            }
            case 19: {
                ArrayList replyList = new ArrayList();
                ArrayList args = (ArrayList) message;
                FirestorePigeonFirebaseApp handle = (FirestorePigeonFirebaseApp) args.get(0);
                List items = (List) args.get(1);
                HostCallResult resultWrapper = new HostCallResult(replyList, callback, 18);
                FlutterFirebasePlugin.cachedThreadPool.execute(new RenderTask(handle, items, resultWrapper, 15));
                return;
            }
            case 20: {
                ArrayList replyList = new ArrayList();
                ArrayList args = (ArrayList) message;
                FirestorePigeonFirebaseApp handle = (FirestorePigeonFirebaseApp) args.get(0);
                String value = (String) args.get(1);
                // This case takes three entries (handle, string and get options) and passes them
                // to QueryRunnable with the trailing int 2.
                PigeonGetOptions options = (PigeonGetOptions) args.get(2);
                HostCallResult resultWrapper = new HostCallResult(replyList, callback, 20);
                FlutterFirebasePlugin.cachedThreadPool.execute(new QueryRunnable(handle, value, resultWrapper, options, 2));
                return;
            }
            case 21: {
                ArrayList replyList = new ArrayList();
                ArrayList args = (ArrayList) message;
                FirestorePigeonFirebaseApp handle = (FirestorePigeonFirebaseApp) args.get(0);
                // The integer is an ordinal into Source.values(), so the sender must use the same
                // constant order. A value outside 0..values().length-1 throws
                // ArrayIndexOutOfBoundsException before anything is queued.
                Source source = Source.values()[((Integer) args.get(1)).intValue()];
                HostCallResult resultWrapper = new HostCallResult(replyList, callback, 19);
                FlutterFirebasePlugin.cachedThreadPool.execute(new RenderTask(handle, source, resultWrapper, 16));
                return;
            }
            case 22: {
                ArrayList replyList = new ArrayList();
                FirestorePigeonFirebaseApp handle = (FirestorePigeonFirebaseApp) ((ArrayList) message).get(0);
                HostCallResult resultWrapper = new HostCallResult(replyList, callback, 21);
                FlutterFirebasePlugin.cachedThreadPool.execute(new BridgeTask(29, handle, resultWrapper));
                return;
            }
            case 23: {
                ArrayList replyList = new ArrayList();
                FirestorePigeonFirebaseApp handle = (FirestorePigeonFirebaseApp) ((ArrayList) message).get(0);
                HostCallResult resultWrapper = new HostCallResult(replyList, callback, 22);
                FlutterFirebasePlugin.cachedThreadPool.execute(new FirestoreTask(0, handle, resultWrapper));
                return;
            }
            case 24: {
                ArrayList replyList = new ArrayList();
                FirestorePigeonFirebaseApp handle = (FirestorePigeonFirebaseApp) ((ArrayList) message).get(0);
                HostCallResult resultWrapper = new HostCallResult(replyList, callback, 23);
                FlutterFirebasePlugin.cachedThreadPool.execute(new FirestoreTask(3, handle, resultWrapper));
                return;
            }
            // Any kind not listed above, including kinds used by getService or then, lands here.
            // It expects an app handle followed by AggregateQueryOptions, so an instance built
            // with kind 8 that received a message would cast args.get(1) to AggregateQueryOptions.
            default: {
                ArrayList replyList = new ArrayList();
                ArrayList args = (ArrayList) message;
                FirestorePigeonFirebaseApp handle = (FirestorePigeonFirebaseApp) args.get(0);
                AggregateQueryOptions queryOptions = (AggregateQueryOptions) args.get(1);
                HostCallResult resultWrapper = new HostCallResult(replyList, callback, 12);
                FlutterFirebasePlugin.cachedThreadPool.execute(new RenderTask(handle, queryOptions, resultWrapper, 13));
                return;
            }
        }
    }

    /**
     * The adapter is chosen from the state alone. When its e field is non-null, a
     * DocumentSnapshotAdapter is built exactly if e is a b0_2. When e is null, the boolean c
     * decides instead, so e null with c false gives a QuerySnapshotAdapter. The same state object
     * goes into whichever adapter is built.
     */
    @Override
    public Object apply(Object obj) {
        L_2 state = (L_2) obj;
        X_2 option = state.e;
        return (option != null ? option instanceof b0_2 : state.c) ? new DocumentSnapshotAdapter(state) : new QuerySnapshotAdapter(state);
    }

    /**
     * Calling this has no effect and keeps no reference to the disposable.
     */
    @Override
    public void ignore(Disposable disposable) {
    }

    /**
     * Returns the registrar's own list directly, with nothing filtered or added.
     */
    @Override
    public List getComponents(ComponentRegistrar componentRegistrar) {
        return componentRegistrar.getComponents();
    }

    /**
     * A new texture and Surface are built for every request, sized to the requested dimensions, so
     * a 1280x720 request yields 1280x720 default buffers.
     */
    @Override
    public void createSurface(TextureRequest request) {
        SurfaceTexture surfaceTexture = new SurfaceTexture(0);
        surfaceTexture.setDefaultBufferSize(request.size.getWidth(), request.size.getHeight());
        // Detaching unbinds the texture from the current thread's GL context. A GL consumer must
        // attach it to its own context before updating the image.
        surfaceTexture.detachFromGLContext();
        Surface surface = new Surface(surfaceTexture);
        // The callback receives both the Surface and its SurfaceTexture, so whoever handles the
        // result can reach each of them.
        request.provide(surface, util.GlConstants.executor(), new SurfaceCallback(0, surface, surfaceTexture));
    }

    /**
     * Kinds 8, 9 and 10 each read a different ExecutorsRegistrar holder through get(), and kind 11
     * returns the shared Unit instance. Every other kind, for example 0, builds its result from
     * the container through FirestoreRegistrar.a.
     */
    @Override
    public Object getService(Container container) {
        switch (this.kind) {
            case 8:
                return ExecutorsRegistrar.a.get();
            case 9:
                return ExecutorsRegistrar.c.get();
            case 10:
                return ExecutorsRegistrar.b.get();
            case 11:
                return Unit.INSTANCE;
            default:
                return FirestoreRegistrar.a(container);
        }
    }

    /**
     * Kind 16 unwraps a document snapshot. Every other kind ignores the result value and returns a
     * new, already completed Task that succeeds with null or fails with the source task's
     * exception, so a failure is returned as a value rather than thrown.
     */
    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) throws FirebaseFirestoreException {
        switch (this.kind) {
            case 16:
                // getResult on a failed task throws rather than returning, so a failure of the
                // source task propagates out of this continuation.
                DocumentSnapshot documentSnapshot = (DocumentSnapshot) task.getResult();
                // An existing snapshot is returned whatever its source. A missing document yields
                // null only when the snapshot came from the server. Missing from the cache, the
                // continuation fails with UNAVAILABLE.
                if (documentSnapshot.exists()) {
                    return documentSnapshot;
                }
                if (documentSnapshot.isFromCache()) {
                    throw new FirebaseFirestoreException("Failed to get document from cache. (However, this document may exist on the server. Run again without setting source to CACHE to attempt to retrieve the document from the server.)", FirebaseFirestoreException.Code.UNAVAILABLE);
                }
                return null;
            default:
                if (task.isSuccessful()) {
                    return Tasks.forResult(null);
                }
                return Tasks.forException(task.getException());
        }
    }
}
