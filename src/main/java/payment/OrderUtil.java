package payment;

import com.common.common.UserAppHelper;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import app.pay.Md5Utils;

/**
 * Order numbers of the game's own orders, and their signature (the MD5 of the order number and
 * the package name), which goes to the store as the account id and back to the pay server.
 */
public class OrderUtil {
    private static final Random random = new Random();

    public static String createOrderNo() {
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        return time + String.format(Locale.US, "%06d", random.nextInt(1000000));
    }

    public static String signOrder(String orderNo) {
        String text = orderNo + UserAppHelper.curApp().getPackageName();
        return Md5Utils.md5Hex(text.getBytes(StandardCharsets.UTF_8));
    }
}
