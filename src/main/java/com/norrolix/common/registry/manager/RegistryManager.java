/*
 * Collects registry handlers and bundle paths, then runs every handler over every bundle on one
 * background thread. Handlers and bundles must be added before start, because that thread iterates
 * those lists. waitFinish joins the thread that start creates, so it must come after start.
 */
package com.norrolix.common.registry.manager;

import com.norrolix.common.log.Log;
import com.norrolix.common.log.LogFactory;
import com.norrolix.common.registry.IRegistryHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 注册管理器的默认实现
 */
public class RegistryManager implements IRegistryManager {

    private static Log log = LogFactory.getLog(RegistryManager.class);

    private List<IRegistryHandler> handlers = new ArrayList<IRegistryHandler>();
    private List<String> bundles = new ArrayList<String>();
    private Thread thread;

    public void addHandler(IRegistryHandler handler) {
        handlers.add(handler);
    }

    public void addBundle(String path) {
        bundles.add(path);
    }

    public void start() {
        thread = new Thread(new Runnable() {
            public void run() {
                // Bundles form the outer loop, so each bundle goes to all handlers in the order
                // they were added before the next bundle; two bundles and three handlers give six
                // handle calls.
                for (String bundle : bundles) {
                    for (IRegistryHandler handler : handlers) {
                        try {
                            handler.handle(new File(bundle));
                        }
                        catch (Exception e) {
                            log.error("注册失败：" + bundle, e);
                        }
                    }
                }
            }
        }, "RegistryManager");
        thread.start();
    }

    public void waitFinish() {
        try {
            thread.join();
        }
        catch (InterruptedException e) {
            // Restoring the interrupt flag lets the caller see the interruption, though waitFinish
            // then returns before the thread ends.
            Thread.currentThread().interrupt();
        }
    }

}
