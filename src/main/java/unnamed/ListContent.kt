/*
 * Bridges a lazy list's item content into Compose's LazyListScope. IntervalList.addInterval calls
 * items with a count, a key provider, a content type provider and the item block. KeyProvider
 * looks up the item at an index and asks ItemKey for its type's name. TypeProvider gives no
 * content type. ItemBlock draws each type as a selectable FilterChip.
 */
package unnamed

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/* The item content of a lazy list as DispatchLambda's default kind fills it (LazyListScope.items inlined). */

/** The LazyListScope a LazyRow's content receives: intervals.addInterval(count, interval) adds [count] items. */
class LazyListIntervalContent(scope: LazyListScope) {
    @JvmField val intervals = IntervalList(scope)
}

class IntervalList(private val scope: LazyListScope) {
    /**
     * The count must not exceed the size of the lists the key provider and item block index into,
     * or those lookups throw IndexOutOfBoundsException.
     */
    fun addInterval(count: Int, interval: LazyListInterval) = scope.items(count, interval.key, interval.type, block<@Composable LazyItemScope.(Int) -> Unit>(interval.item))
}

/** One interval of items: keys, content types and the item content. */
class LazyListInterval(val key: KeyProvider, val type: TypeProvider, val item: ComposableBlock)

/** An item's key (kind 10: a type tab's key is its type's name). */
class ItemKey(val kind: Int) : (Any?) -> Any {
    /**
     * Type names are the keys, so two tabs with the same type would share a key, which a lazy list
     * rejects at runtime.
     */
    override fun invoke(item: Any?): Any = (item as TypeItem).type.name
}

/** The key of the item at an index (kind 6). */
class KeyProvider(val kind: Int, val key: ItemKey, val list: List<*>) : (Int) -> Any {
    override fun invoke(index: Int) = key(list[index])
}

/** The content type of the item at an index (kind 2: none). */
class TypeProvider(val kind: Int, val list: List<*>) : (Int) -> Any? {
    /**
     * A null content type puts every item in one reuse group.
     */
    override fun invoke(index: Int): Any? = null
}

/** One tab of the item type row: the type's icon and title, selected when it is the active type; a click hands the type on. */
class ItemBlock(val list: List<*>, val activeType: ItemType, val key: Long, val onClick: ValueHandler) : (Any?, Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, index: Any?, composer: Any?, changed: Any?): Any {
        // index arrives as Any? and must be a boxed Int, and the list entry must be a TypeItem, or
        // the casts throw.
        val tab = list[index as Int] as TypeItem
        (composer as Composer).call {
            FilterChip(tab.type == activeType, { onClick.invoke(tab.type) }, { Text(stringResource(tab.titleRes())) },
                leadingIcon = { Icon(painterResource(tab.iconRes()), null, Modifier.size(18.dp)) })
        }
        // Returns Unit because the function type requires a value.
        return Unit
    }
}
