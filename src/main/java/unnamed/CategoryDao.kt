/*
 * Maps Category rows to and from the categories table through statements prepared on a connection
 * that RoomConnections.perform supplies. Each method prepares one statement and closes it with
 * use, even when stepping throws.
 */
package unnamed

/** A category: the colour is a hex string such as "#FF8800". */
data class Category(val id: String, val name: String, val color: String?)

/** The category DAO. */
class CategoryDao(val database: AppDatabase) {
    /**
     * Rows come back ordered by name; an empty table gives an empty list.
     */
    suspend fun getAll(): List<Category> = RoomConnections.perform(database, true, false) { connection ->
        val statement = connection.prepare("SELECT id, name, color FROM categories ORDER BY name")
        statement.use {
            // Columns are read by position in the SELECT order: 0 is id, 1 is name and 2 is color.
            // A SQL NULL colour becomes null instead of being read as text.
            buildList { while (it.step()) add(Category(it.getText(0), it.getText(1), if (it.isNull(2)) null else it.getText(2))) }
        }
    }

    suspend fun insert(category: Category) = RoomConnections.perform(database, false, true) { connection ->
        connection.prepare("INSERT OR REPLACE INTO categories (id, name, color) VALUES (?, ?, ?)").use {
            // Bind indices are 1-based and match the three placeholders in column order.
            it.bindText(1, category.id)
            it.bindText(2, category.name)
            if (category.color == null) it.bindNull(3) else it.bindText(3, category.color)
            // A single step runs the insert.
            it.step()
        }
    }
}
