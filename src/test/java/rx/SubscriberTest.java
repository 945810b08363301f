/*
 * Checks rx.Subscriber's bookkeeping and two delivery paths built on it. Requests made before a
 * producer is set add up, capped at Long.MAX_VALUE, and are handed over in one call. A subscriber
 * built with a parent and share=true uses the parent's producer and subscription list unless it
 * made its own request. Sub records each onNext value, completion and error message, and opens a
 * latch when the stream ends. The Single and Observable tests check that a value waits for demand,
 * that unsubscribing reaches the Single's observer, and that an exception from onNext is delivered
 * as onError.
 */
package rx;

import static org.junit.Assert.*;

import rx.internal.producers.SingleDelayedProducer;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

public class SubscriberTest {

    static class Sub extends Subscriber<String> {
        final List<String> events = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);

        Sub() {
        }

        Sub(Subscriber<?> parent, boolean share) {
            super(parent, share);
        }

        public void onNext(String t) {
            events.add(t);
        }

        public void onCompleted() {
            events.add("completed");
            done.countDown();
        }

        public void onError(Throwable e) {
            events.add("error " + e.getMessage());
            done.countDown();
        }
    }

    @Test
    public void requestAndProducerRules() {
        Sub s = new Sub();
        try {
            s.request(-1);
            fail("negative request accepted");
        } catch (IllegalArgumentException expected) {
        }
        s.request(2);
        s.request(3);
        List<Long> got = new ArrayList<>();
        s.setProducer(got::add);
        s.request(7);
        // Requests 2 and 3 made before the producer was set are handed over as one request of 5.
        // Request 7, made afterwards, goes straight to the producer.
        assertEquals(Arrays.asList(5L, 7L), got);

        Sub big = new Sub();
        big.request(Long.MAX_VALUE - 1);
        big.request(5);
        List<Long> caps = new ArrayList<>();
        big.setProducer(caps::add);
        new Sub().setProducer(caps::add);
        // Long.MAX_VALUE - 1 plus 5 would overflow, so the total is capped at Long.MAX_VALUE. A
        // subscriber that never requested hands its producer Long.MAX_VALUE as well, meaning no
        // limit.
        assertEquals(Arrays.asList(Long.MAX_VALUE, Long.MAX_VALUE), caps);

        Sub parent = new Sub();
        parent.request(4);
        List<Long> viaParent = new ArrayList<>();
        new Sub(parent, true).setProducer(viaParent::add);
        parent.request(1);
        // The sharing child made no request of its own, so its producer takes the parent's pending
        // 4, and the parent's later request of 1 goes to that same producer.
        assertEquals(Arrays.asList(4L, 1L), viaParent);
        Sub own = new Sub(parent, true);
        own.request(2);
        List<Long> kept = new ArrayList<>();
        own.setProducer(kept::add);
        // This child requested 2 itself, so its producer gets only that, not the parent's
        // requests.
        assertEquals(Arrays.asList(2L), kept);
    }

    @Test
    public void unsubscribeReachesAddedAndSharedLists() {
        Sub parent = new Sub();
        Sub shared = new Sub(parent, true);
        Sub separate = new Sub(parent, false);
        Subscription a = Subscriptions.empty();
        Subscription b = Subscriptions.empty();
        shared.add(a);
        separate.add(b);
        parent.unsubscribe();
        // The sharing child uses the parent's subscription list, so the parent's unsubscribe
        // reaches the child and a.
        assertTrue(a.isUnsubscribed() && shared.isUnsubscribed());
        // A child built with share=false keeps its own list and stays subscribed.
        assertFalse(b.isUnsubscribed() || separate.isUnsubscribed());
        separate.unsubscribe();
        assertTrue(b.isUnsubscribed());
    }

    // Single: the value waits for a request; the observer is tied to the subscriber; errors reach onError.
    @Test
    public void singleWaitsForRequestAndPassesErrors() {
        List<SingleSubscriber<? super String>> observers = new ArrayList<>();
        Single<String> single = new Single<String>(o -> {
            observers.add(o);
            o.onSuccess("cover");
        }) {
        };
        Sub held = new Sub();
        // A request of 0 is demand for nothing, so the value waits.
        held.request(0);
        single.onSubscribe.call(held);
        assertEquals(Collections.emptyList(), held.events);
        held.request(1);
        // Requesting 1 releases the held value, followed by completion.
        assertEquals(Arrays.asList("cover", "completed"), held.events);
        held.unsubscribe();
        // Unsubscribing the subscriber also unsubscribes the observer the Single handed to its
        // OnSubscribe.
        assertTrue(observers.get(0).isUnsubscribed());

        Sub failed = new Sub();
        new Single<String>(o -> o.onError(new IllegalStateException("lost"))) {
        }.onSubscribe.call(failed);
        assertEquals(Arrays.asList("error lost"), failed.events);
    }

    // The genre-cover path (as the call adapter builds it): subscribeOn(io) then subscribe.
    @Test
    public void genreCoverPathDeliversAndRoutesOnNextThrowToOnError() throws Exception {
        Sub ok = new Sub();
        Sub throwing = new Sub() {
            public void onNext(String t) {
                throw new IllegalStateException("bad " + t);
            }
        };
        for (Sub s : Arrays.asList(ok, throwing)) {
            Observable.<String>create(child -> {
                // The producer holds the value until the child has requested it. The child made no
                // request, which counts as unlimited, so the value goes out once it is set.
                SingleDelayedProducer<String> p = new SingleDelayedProducer<>(child);
                child.setProducer(p);
                p.setValue("page");
            }).subscribeOn(Schedulers.io()).subscribe(s);
        }
        assertTrue(ok.done.await(10, TimeUnit.SECONDS));
        assertTrue(throwing.done.await(10, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("page", "completed"), ok.events);
        // The exception thrown in onNext arrives as onError with that exception's message, and no
        // completion follows.
        assertEquals(Arrays.asList("error bad page"), throwing.events);
    }
}
