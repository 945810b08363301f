/*
 * Checks rx.Completable's subscription paths: a create plus subscribeOn(io) that completes on
 * another thread, and the failure paths of create and subscribe. Rec records the calls it gets as
 * strings, plus the thread that completed, and opens a latch when the stream ends. subscribeError
 * returns the NullPointerException that subscribe throws, and fails the test if none is thrown.
 * The static createHook is swapped in only inside a try block and restored in finally, so the
 * replacement cannot leak into other tests.
 */
package rx;

import static org.junit.Assert.*;

import rx.functions.Action0;
import rx.plugins.RxJavaCompletableExecutionHook;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

public class CompletableTest {

    static class Rec implements Completable.CompletableSubscriber {
        final List<String> events = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Set in onCompleted, so the test can tell which thread delivered completion.
         */
        Thread thread;

        public void onSubscribe(Subscription d) {
            events.add(d == null ? "null" : "subscription");
        }

        public void onCompleted() {
            thread = Thread.currentThread();
            events.add("completed");
            done.countDown();
        }

        public void onError(Throwable e) {
            events.add("error");
            done.countDown();
        }
    }

    static NullPointerException subscribeError(Completable c) {
        try {
            c.subscribe(new Rec());
        } catch (NullPointerException e) {
            return e;
        }
        // Reaching here means subscribe returned normally, which these tests treat as a failure.
        throw new AssertionError("subscribe did not throw");
    }

    // create + subscribeOn(io) + subscribe completes on a background thread.
    @Test
    public void createSubscribeOnIoCompletesInBackground() throws Exception {
        Rec r = new Rec();
        Completable.create(s -> {
            s.onSubscribe(Subscriptions.empty());
            s.onCompleted();
        }).subscribeOn(Schedulers.io()).subscribe(r);
        // The wait is bounded at 10 seconds so a lost completion fails the test instead of hanging
        // it.
        assertTrue(r.done.await(10, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("subscription", "completed"), r.events);
        // The completion came from an io thread, not the one that called subscribe.
        assertNotSame(Thread.currentThread(), r.thread);
    }

    // create(null) is rejected; a failing OnSubscribe surfaces as an NPE wrapping its error (an NPE passes
    // as it is); subscribeOn releases its worker even then; the create hook wraps on create and maps the error.
    @Test
    public void errorPathAndHooks() {
        try {
            Completable.create(null);
            fail("create(null) accepted");
        } catch (NullPointerException expected) {
        }
        RuntimeException boom = new RuntimeException("boom");
        Completable.OnSubscribe failing = s -> {
            throw boom;
        };
        assertSame(boom, subscribeError(Completable.create(failing)).getCause());
        NullPointerException npe = new NullPointerException();
        // A NullPointerException thrown by the OnSubscribe is rethrown as the same object, not
        // wrapped.
        assertSame(npe, subscribeError(Completable.create(s -> {
            throw npe;
        })));

        List<Object> seen = new ArrayList<>();
        // The worker runs each action at once on the calling thread, so the failure reaches
        // subscribe synchronously. Its unsubscribe records "released", which shows the worker was
        // given back.
        Scheduler sync = new Scheduler() {
            public Worker createWorker() {
                return new Worker() {
                    public Subscription schedule(Action0 action) {
                        action.call();
                        return Subscriptions.empty();
                    }

                    public void unsubscribe() {
                        seen.add("released");
                    }

                    public boolean isUnsubscribed() {
                        return false;
                    }
                };
            }
        };
        assertSame(boom, subscribeError(Completable.create(failing).subscribeOn(sync)).getCause());
        // Exactly one release, even though the action failed.
        assertEquals(Arrays.asList("released"), seen);

        seen.clear();
        RuntimeException mapped = new RuntimeException("mapped");
        RxJavaCompletableExecutionHook old = Completable.createHook;
        Completable.createHook = new RxJavaCompletableExecutionHook() {
            public Completable.OnSubscribe onCreate(Completable.OnSubscribe f) {
                seen.add("create");
                return s -> {
                    seen.add("wrapped");
                    f.call(s);
                };
            }

            public Throwable onSubscribeError(Throwable e) {
                seen.add(e);
                return mapped;
            }
        };
        try {
            Completable c = Completable.create(failing);
            // onCreate runs when create is called, before anything subscribes.
            assertEquals(Arrays.asList("create"), seen);
            assertSame(mapped, subscribeError(c).getCause());
            // At subscribe the wrapper runs first, the failing OnSubscribe throws boom, and the
            // hook receives boom. The hook returns mapped, which becomes the cause of the thrown
            // exception.
            assertEquals(Arrays.asList("create", "wrapped", boom), seen);
        } finally {
            Completable.createHook = old;
        }
    }
}
