/*
 * Checks that the Router singleton resolves provider interfaces to the implementations registered
 * for them. A single-provider interface maps to one implementation, and a multi-provider one to
 * several, keyed by simple class name. BanhaoProvider resolves to a class named under
 * com.fendarel.routes.
 */
package com.fendarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.common.route.banhao.BanhaoProvider;
import com.common.route.statistic.bugly.BuglyProvider;
import com.common.route.task.TaskProvider;
import com.common.tasks.manager.TaskProviderImpl;
import com.common.third.manager.ApmProviderImp;
import com.common.third.manager.BuglyProProviderImp;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    @Test
    public void lookupsReturnTheRegisteredImplementations() {
        Router router = Router.getInstance();
        // TaskProvider resolves to its one registered implementation.
        assertTrue(router.getSingleProvider(TaskProvider.class) instanceof TaskProviderImpl);

        List<BuglyProvider> bugly = router.getMultiplyProviders(BuglyProvider.class);
        // Two Bugly providers are registered, and each can also be found by its simple class name.
        assertEquals(2, bugly.size());
        assertTrue(router.getMultiplyProvider(BuglyProvider.class, "ApmProviderImp") instanceof ApmProviderImp);
        assertTrue(router.getMultiplyProvider(BuglyProvider.class, "BuglyProProviderImp") instanceof BuglyProProviderImp);

        // Registered only as a logger fallback.
        assertEquals("com.fendarel.routes.Router$$BanhaoProviderImp$$module_dl",
                router.getSingleProvider(BanhaoProvider.class).getClass().getName());
    }
}
