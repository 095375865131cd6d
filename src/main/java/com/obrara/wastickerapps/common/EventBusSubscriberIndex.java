/*
 * Builds a fixed lookup table that EventBus reads through its SubscriberInfoIndex interface to
 * learn which handler methods two activity classes have, which event type each takes and on which
 * thread it runs. The static block fills the map once, when the class loads. getSubscriberInfo
 * then answers each query with the entry for that exact class, or null.
 */
package com.obrara.wastickerapps.common;

import com.obrara.wastickerapps.common.events.MessageEvent;
import com.obrara.wastickerapps.common.events.PurchaseCancelledEvent;
import com.obrara.wastickerapps.common.events.PurchaseErrorEvent;
import com.obrara.wastickerapps.common.events.SkuDetailsEvent;
import com.obrara.wastickerapps.common.events.UpdateFullVersionEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class EventBusSubscriberIndex implements SubscriberInfoIndex {

    /**
     * Class objects compare by identity, so a subclass of a registered activity finds no entry
     * here.
     */
    private static final Map<Class<?>, SubscriberInfo> subscriberInfoMap = new HashMap<>();

    static {
        // Each SubscriberMethodInfo names a method that EventBus looks up by that name and
        // parameter type, so renaming a handler or changing its event type breaks registration.
        // ThreadMode.MAIN delivers the event on the main thread.
        putSubscriberInfo(new SimpleSubscriberInfo(EntryActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageEvent", MessageEvent.class, ThreadMode.MAIN),
        }));

        // One handler for each of the four purchase and version events; the order of the entries
        // does not matter.
        putSubscriberInfo(new SimpleSubscriberInfo(StickerPackListActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageUpdateFullVersionEvent", UpdateFullVersionEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMessageSkuDetailsEvent", SkuDetailsEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMessagePurchaseCancelledEvent", PurchaseCancelledEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMessagePurchaseErrorEvent", PurchaseErrorEvent.class, ThreadMode.MAIN),
        }));

    }

    private static void putSubscriberInfo(SubscriberInfo subscriberInfo) {
        // A second entry for the same class would replace the first.
        subscriberInfoMap.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Classes not listed get null, and EventBus then falls back to its own method lookup for
        // them.
        SubscriberInfo info = subscriberInfoMap.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
