/*
 * Captures the generic type List<ShareItemModel> so Gson can deserialize a JSON array into that
 * list.
 */
package app.jsbridge;

import com.google.gson.reflect.TypeToken;
import com.dradator.shopcore.model.ShareItemModel;

import java.util.List;

public final class ShareItemListType extends TypeToken<List<ShareItemModel>> {
}
