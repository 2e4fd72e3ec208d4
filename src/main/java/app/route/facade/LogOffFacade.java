/*
 * Forwards log-off start and log-off success notices to a ThirdLoginOffProvider looked up from
 * Router on each call; both silently do nothing when no provider is registered.
 */
package app.route.facade;

import com.common.route.account.ThirdLoginOffProvider;
import com.fendarel.Router;

public class LogOffFacade {

    public static void doLogOff(){
        ThirdLoginOffProvider manager = Router.getInstance().getSingleProvider(ThirdLoginOffProvider.class);
        if (null != manager) {
            manager.doLogOff();
        }
    }

    public static void doLogOffSuccess(){
        ThirdLoginOffProvider manager = Router.getInstance().getSingleProvider(ThirdLoginOffProvider.class);
        if (null != manager) {
            manager.doLogOffSuccess();
        }
    }
}
