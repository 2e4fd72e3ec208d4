/*
 * Declares an empty final class, used as the return type of AdContentProvider.getContent.
 */
package ad.adapter;

public final class AdContent {
}
