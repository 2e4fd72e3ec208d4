package cache;

import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The gifts last received from the pay server that the game has not yet reported as handed out,
 * kept in the preferences (each gift a map with orderNo, prodId and quantity).
 */
public class GivenGiftCache {
    private static final String KEY = "given_gift_cache";

    public static synchronized void saveGifts(List<Map<String, String>> gifts) {
        SharedPreferencesUtil.getInstance().setString(KEY, new Gson().toJson(gifts));
    }

    private static List<Map<String, String>> getGifts() {
        String json = SharedPreferencesUtil.getInstance().getString(KEY, "");
        List<Map<String, String>> gifts = json.isEmpty() ? null
                : new Gson().<List<Map<String, String>>>fromJson(json, new TypeToken<List<Map<String, String>>>() {}.getType());
        return gifts == null ? new ArrayList<>() : gifts;
    }

    /**
     * Removes the gifts whose order numbers are in the comma-separated list.
     */
    public static synchronized void removeGifts(String orderNos) {
        List<String> removed = Arrays.asList(orderNos.split(","));
        List<Map<String, String>> gifts = getGifts();
        Iterator<Map<String, String>> iterator = gifts.iterator();
        while (iterator.hasNext()) {
            if (removed.contains(iterator.next().get("orderNo"))) {
                iterator.remove();
            }
        }
        saveGifts(gifts);
    }
}
