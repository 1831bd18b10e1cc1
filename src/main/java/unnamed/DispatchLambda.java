/*
 * Packs one of four single-argument actions into an object chosen by kind: it holds three captured
 * values and a long key, and invoke casts them back to the types that branch needs. Kind 0 draws
 * the node's content and then a cached image shifted by a mutable offset. Kind 1 queries a SQLite
 * connection for rows sharing a repetition parent and maps each row to a SyncItem. Kind 2 writes
 * four floats per character of one paragraph into a shared array and advances a shared cursor and
 * running height, so calls over consecutive paragraphs append their boxes and stack them
 * vertically. Any other kind adds one interval of list items to a lazy list.
 */
package unnamed;

import android.text.Layout;

import androidx.compose.ui.graphics.ColorFilter;
import androidx.compose.ui.graphics.ImageBitmap;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.graphics.drawscope.DrawContext;
import androidx.compose.ui.text.TextRangeKt;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.internal.Ref;

/**
 * The constructor arguments must match the kind, since invoke casts each field without checking
 * and a mismatch fails with ClassCastException.
 */
public final class DispatchLambda implements ValueHandler {
    /**
     * Selects the branch in invoke: 0, 1 and 2 have their own cases, and every other value takes
     * the lazy-list branch.
     */
    public final int kind;
    public final Object arg1;
    public final Serializable arg2;
    public final Object arg3;
    /**
     * Its meaning depends on kind: the image's top-left for 0, the exclusive lower bound on
     * schedule_value for 1, the packed global text range for 2, and a value handed to ItemBlock
     * otherwise.
     */
    public final long key;

    /**
     * Builds only kind 2: the array and the two refs are shared with the caller and are written
     * during invoke.
     */
    public DispatchLambda(long range, float[] array, Ref.IntRef currentArrayStart, Ref.FloatRef currentHeight) {
        this.kind = 2;
        this.key = range;
        this.arg1 = array;
        this.arg2 = currentArrayStart;
        this.arg3 = currentHeight;
    }

    /**
     * The parameter order differs from the field order: key comes third and kind comes last.
     */
    public DispatchLambda(Object arg1, Serializable arg2, long key, Object arg3, int kind) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.key = key;
        this.arg3 = arg3;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                MutableOffset imageOffset = (MutableOffset) this.arg1;
                Ref.ObjectRef cachedImage = (Ref.ObjectRef) this.arg2;
                long topLeft = this.key;
                ColorFilter colorFilter = (ColorFilter) this.arg3;
                ContentDrawScope drawScope = (ContentDrawScope) obj;
                // The content is drawn first, so the image is painted over it.
                drawScope.drawContent();
                float dx = imageOffset.x;
                float dy = imageOffset.y;
                DrawContext drawContext = drawScope.getDrawContext();
                // The translation changes the draw context's transform, so it shifts every later
                // draw in this scope until it is undone.
                drawContext.getTransform().translate(dx, dy);
                try {
                    // The image is read from the ref at draw time, so a bitmap stored in it after
                    // this object was built is still the one drawn.
                    ImageDrawing.drawImage(drawScope, (ImageBitmap) cachedImage.element, topLeft, 0L, 0.0f, colorFilter, 0, 890);
                    return Unit.INSTANCE;
                } finally {
                    // The translation is reversed in finally even if drawing throws; for an offset
                    // of (5, 3) the transform gets translate(5, 3) and then translate(-5, -3),
                    // leaving later drawing unshifted.
                    drawContext.getTransform().translate(-dx, -dy);
                }
            case 1:
                String parentId = (String) this.arg1;
                String excludedId = (String) this.arg2;
                long scheduledAfter = this.key;
                SQLiteConnection connection = (SQLiteConnection) obj;
                // Returns rows with the same repetition parent, other than one id, whose
                // schedule_value is strictly greater than the key, earliest first; rows with a
                // NULL schedule_value never pass the SQL comparison.
                SQLiteStatement stmt = connection.prepare("\n    SELECT * FROM items \n    WHERE repetition_parentId = ? \n    AND id != ?\n    AND schedule_value > ? \n    ORDER BY schedule_value ASC\n");
                try {
                    // Bind indices are 1-based and follow the placeholder order: parent id,
                    // excluded id, then the schedule bound.
                    stmt.bindText(1, parentId);
                    stmt.bindText(2, excludedId);
                    stmt.bindLong(3, scheduledAfter);
                    // Column indexes are resolved once before stepping, and the call throws if the
                    // result has no column of that name.
                    int idColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "id");
                    int categoryIdColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "categoryId");
                    int createdColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "created");
                    int isSyncedColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "isSynced");
                    int nameColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "name");
                    int notesColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "notes");
                    int stateColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "state");
                    int timeZoneColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "timeZone");
                    int updatedAtColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "updatedAt");
                    int reminderIsImportantColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "reminder_isImportant");
                    int reminderReminderTimeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "reminder_reminderTime");
                    int repetitionParentIdColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "repetition_parentId");
                    int repetitionFrequencyColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "repetition_frequency");
                    int repetitionIntervalColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "repetition_interval");
                    int repetitionReminderOnlyForCurrTaskColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "repetition_reminderOnlyForCurrTask");
                    int scheduleAllDayColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "schedule_allDay");
                    int scheduleValueColumn = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "schedule_value");
                    ArrayList items = new ArrayList();
                    // step returns false once the rows run out, so an empty result yields an empty
                    // list.
                    while (stmt.step()) {
                        String id = stmt.getText(idColumn);
                        // Nullable columns are checked with isNull before reading; id, name and
                        // the integer flags are read without that check.
                        String categoryId = stmt.isNull(categoryIdColumn) ? null : stmt.getText(categoryIdColumn);
                        Long created = stmt.isNull(createdColumn) ? null : Long.valueOf(stmt.getLong(createdColumn));
                        // The stored number is narrowed to int and then compared with zero, so any
                        // non-zero value becomes true.
                        boolean isSynced = ((int) stmt.getLong(isSyncedColumn)) != 0;
                        String name = stmt.getText(nameColumn);
                        String notes = stmt.isNull(notesColumn) ? null : stmt.getText(notesColumn);
                        int state = (int) stmt.getLong(stateColumn);
                        int timeZone = (int) stmt.getLong(timeZoneColumn);
                        Long updatedAt = stmt.isNull(updatedAtColumn) ? null : Long.valueOf(stmt.getLong(updatedAtColumn));
                        boolean isImportant = ((int) stmt.getLong(reminderIsImportantColumn)) != 0;
                        Long reminderTime = stmt.isNull(reminderReminderTimeColumn) ? null : Long.valueOf(stmt.getLong(reminderReminderTimeColumn));
                        // The reminder columns are grouped into one ReminderSettings, as the
                        // repetition and schedule columns are below.
                        ReminderSettings reminderSettings = new ReminderSettings(isImportant, reminderTime);
                        String repetitionParentId = stmt.isNull(repetitionParentIdColumn) ? null : stmt.getText(repetitionParentIdColumn);
                        Integer frequency = stmt.isNull(repetitionFrequencyColumn) ? null : Integer.valueOf((int) stmt.getLong(repetitionFrequencyColumn));
                        // The interval text is passed to ItemDao.parseInterval only when the
                        // column is not NULL; otherwise the interval is null.
                        SheetItem interval = stmt.isNull(repetitionIntervalColumn) ? null : ItemDao.parseInterval(stmt.getText(repetitionIntervalColumn));
                        boolean reminderOnlyForCurrTask = ((int) stmt.getLong(repetitionReminderOnlyForCurrTaskColumn)) != 0;
                        Repetition repetition = new Repetition(repetitionParentId, frequency, interval, reminderOnlyForCurrTask);
                        boolean allDay = ((int) stmt.getLong(scheduleAllDayColumn)) != 0;
                        Long scheduleValue = stmt.isNull(scheduleValueColumn) ? null : Long.valueOf(stmt.getLong(scheduleValueColumn));
                        Schedule schedule = new Schedule(allDay, scheduleValue);
                        // The constructor takes the grouped reminder, repetition and schedule
                        // values before state, timeZone and updatedAt, which differs from the
                        // column order.
                        items.add(new SyncItem(id, categoryId, created, isSynced, name, notes, reminderSettings, repetition, schedule, state, timeZone, updatedAt));
                    }
                    return items;
                } finally {
                    // Closing in finally releases the statement whether mapping succeeds or
                    // throws.
                    stmt.close();
                }
            case 2:
                float[] array = (float[]) this.arg1;
                Ref.IntRef currentArrayStart = (Ref.IntRef) this.arg2;
                Ref.FloatRef currentHeight = (Ref.FloatRef) this.arg3;
                ParagraphInfo paragraphInfo = (ParagraphInfo) obj;
                int startIndex = paragraphInfo.startIndex;
                AndroidParagraph paragraph = paragraphInfo.paragraph;
                int endIndex = paragraphInfo.endIndex;
                long range = this.key;
                // Clamp the requested range to the bounds of this paragraph
                int paragraphStart = startIndex > TextRanges.start(range) ? startIndex : TextRanges.start(range);
                // For example, a paragraph covering 10..20 and a range of 5..15 clamp to 10..15,
                // which toLocalIndex then maps into the paragraph's own offsets.
                int paragraphEnd = endIndex >= TextRanges.end(range) ? TextRanges.end(range) : endIndex;
                long localRange = TextRangeKt.TextRange(paragraphInfo.toLocalIndex(paragraphStart), paragraphInfo.toLocalIndex(paragraphEnd));
                // A local write cursor is used; the shared start is advanced only after the whole
                // paragraph is written.
                int arrayOffset = currentArrayStart.element;
                TextLayout textLayout = paragraph.layout;
                int startOffset = TextRanges.start(localRange);
                int endOffset = TextRanges.end(localRange);
                Layout layout = textLayout.layout;
                int textLength = layout.getText().length();
                // The local range must be non-empty and lie inside the layout's text, and each
                // violation is reported through Preconditions.throwIllegalArgumentException; a
                // clamp that leaves no characters fails the endOffset check.
                if (startOffset < 0) {
                    Preconditions.throwIllegalArgumentException("startOffset must be > 0");
                }
                if (startOffset >= textLength) {
                    Preconditions.throwIllegalArgumentException("startOffset must be less than text length");
                }
                if (endOffset <= startOffset) {
                    Preconditions.throwIllegalArgumentException("endOffset must be greater than startOffset");
                }
                if (endOffset > textLength) {
                    Preconditions.throwIllegalArgumentException("endOffset must be smaller or equal to text length");
                }
                // Four floats are needed per character from the cursor on; for example, 3
                // characters written at offset 8 need an array length of at least 20.
                if (array.length - arrayOffset < (endOffset - startOffset) * 4) {
                    Preconditions.throwIllegalArgumentException("array.size - arrayStart must be greater or equal than (endOffset - startOffset) * 4");
                }
                int line = textLayout.getLineForOffset(startOffset);
                // The end offset is exclusive, so the last line is the one holding the character
                // at endOffset - 1.
                int lastLine = textLayout.getLineForOffset(endOffset - 1);
                // One cache is built per call and shared by every line of this paragraph.
                HorizontalPositionCache cache = new HorizontalPositionCache(textLayout);
                // The loop covers the first and last lines inclusively and ends through the break
                // below rather than through a loop condition.
                if (line <= lastLine) {
                    while (true) {
                        int lineStart = layout.getLineStart(line);
                        int lineEnd = textLayout.getLineEnd(line);
                        // The range is clipped to this line, so each character offset is visited
                        // once even when the range spans several lines.
                        int actualStart = Math.max(startOffset, lineStart);
                        int actualEnd = Math.min(endOffset, lineEnd);
                        float lineTop = textLayout.getLineTop(line);
                        float lineBottom = textLayout.getLineBottom(line);
                        // Android's Layout reports 1 for a left-to-right paragraph direction.
                        boolean isLtrLine = layout.getParagraphDirection(line) == 1;
                        for (int offset = actualStart; offset < actualEnd; offset++) {
                            boolean isRtlChar = layout.isRtlCharAt(offset);
                            float left;
                            float right;
                            // Which position becomes left and which becomes right depends only on
                            // the character's direction, and the last argument to cache.get is
                            // true exactly when the character's direction matches the line's.
                            if (isLtrLine && !isRtlChar) {
                                left = cache.get(offset, false, false, true);
                                right = cache.get(offset + 1, true, true, true);
                            } else if (isLtrLine && isRtlChar) {
                                right = cache.get(offset, false, false, false);
                                left = cache.get(offset + 1, true, true, false);
                            } else if (!isLtrLine && isRtlChar) {
                                right = cache.get(offset, false, false, true);
                                left = cache.get(offset + 1, true, true, true);
                            } else {
                                left = cache.get(offset, false, false, false);
                                right = cache.get(offset + 1, true, true, false);
                            }
                            // The four slots hold the left edge, the line's top, the right edge and
                            // the line's bottom.
                            array[arrayOffset] = left;
                            // Top and bottom are still relative to this paragraph here; the pass
                            // below shifts them.
                            array[arrayOffset + 1] = lineTop;
                            array[arrayOffset + 2] = right;
                            array[arrayOffset + 3] = lineBottom;
                            // Each character fills exactly four slots, so the cursor moves by
                            // four.
                            arrayOffset += 4;
                        }
                        if (line == lastLine) {
                            break;
                        }
                        line++;
                    }
                }
                // The shared start is read again so that the pass below covers exactly the slots
                // this call wrote.
                int arrayStart = currentArrayStart.element;
                // For example, 3 characters give 12 slots, and the loop visits start, start+4 and
                // start+8.
                int slotCount = TextRanges.length(localRange) * 4;
                for (int arrayIndex = arrayStart; arrayIndex < arrayStart + slotCount; arrayIndex += 4) {
                    // Only the vertical slots get the height of the earlier paragraphs added,
                    // which places the boxes in whole-text coordinates; the horizontal edges are
                    // left as they are.
                    array[arrayIndex + 1] += currentHeight.element;
                    array[arrayIndex + 3] += currentHeight.element;
                }
                // Advancing both shared values lets the next paragraph append after this one; for
                // a first paragraph of 3 characters and height 40, the cursor goes from 0 to 12
                // and the height from 0 to 40.
                currentArrayStart.element += slotCount;
                currentHeight.element += paragraph.getHeight();
                return Unit.INSTANCE;
            default:
                List list = (List) this.arg1;
                ItemType activeType = (ItemType) this.arg2;
                ValueHandler onItemTypeClicked = (ValueHandler) this.arg3;
                LazyListIntervalContent listContent = (LazyListIntervalContent) obj;
                ItemKey itemKey = new ItemKey(10);
                // The list size is read once, so the interval covers the items present at this
                // moment.
                int size = list.size();
                KeyProvider keyProvider = new KeyProvider(6, itemKey, list);
                TypeProvider typeProvider = new TypeProvider(2, list);
                // One ItemBlock holding the list, the active type, the key and the click handler
                // is built and shared by the whole interval.
                ItemBlock itemBlock = new ItemBlock(list, activeType, this.key, onItemTypeClicked);
                ComposableBlock itemContent = new ComposableBlock(802480018, itemBlock, true);
                // Registers a single interval of size entries with its key provider, type provider
                // and content.
                listContent.intervals.addInterval(size, new LazyListInterval(keyProvider, typeProvider, itemContent));
                return Unit.INSTANCE;
        }
    }
}
