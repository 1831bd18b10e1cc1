package unnamed;

import android.text.Layout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;

/**
 * One function object whose behaviour depends on kind. What arg1, arg2, arg3 and key hold differs
 * for each kind.
 */
public final class DispatchLambda implements TA {
    public final int kind;
    public final Object arg1;
    public final Serializable arg2;
    public final Object arg3;
    public final long key;

    /**
     * This constructor always sets kind 2, which fills per-character bounds for one paragraph.
     */
    public DispatchLambda(long key, float[] tmpArray, s80 arrayStart, r80 xOffset) {
        this.kind = 2;
        this.key = key;
        this.arg1 = tmpArray;
        this.arg2 = arrayStart;
        this.arg3 = xOffset;
    }

    public DispatchLambda(Object arg1, Serializable arg2, long key, Object arg3, int kind) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.key = key;
        this.arg3 = arg3;
    }

    @Override
    public final Object j(Object obj) {
        switch (this.kind) {
            case 0:
                U70 offset = (U70) this.arg1;
                u80 objectRef = (u80) this.arg2;
                long j = this.key;
                Ib graphicsLayer = (Ib) this.arg3;
                dM drawScope = (dM) obj;
                drawScope.a();
                float f = offset.a;
                float f2 = offset.b;
                ve drawContext = drawScope.a;
                ((Za0) drawContext.b.b).x(f, f2);
                try {
                    Ks.W(drawScope, (h4) objectRef.a, j, 0L, 0.0f, graphicsLayer, 0, 890);
                    return Unit.INSTANCE;
                } finally {
                    ((Za0) drawContext.b.b).x(-f, -f2);
                }
            case 1:
                String str = (String) this.arg1;
                String str2 = (String) this.arg2;
                long j2 = this.key;
                tb0 _connection = (tb0) obj;
                // Selects other rows with the same repetition parent, skipping one id, whose
                // schedule is after a bound, earliest first.
                Bb0 stmt = _connection.d0("\n    SELECT * FROM items \n    WHERE repetition_parentId = ? \n    AND id != ?\n    AND schedule_value > ? \n    ORDER BY schedule_value ASC\n");
                try {
                    // Parameters are 1-based. They are bound in order: the parent id, then the id
                    // to skip, then the schedule lower bound from key.
                    stmt.I(1, str);
                    stmt.I(2, str2);
                    stmt.f(3, j2);
                    // Column indexes are looked up by name once, before the loop, so the column
                    // order of SELECT * does not matter.
                    int iS = Bf0.s(stmt, "id");
                    int iS2 = Bf0.s(stmt, "categoryId");
                    int iS3 = Bf0.s(stmt, "created");
                    int iS4 = Bf0.s(stmt, "isSynced");
                    int iS5 = Bf0.s(stmt, "name");
                    int iS6 = Bf0.s(stmt, "notes");
                    int iS7 = Bf0.s(stmt, "state");
                    int iS8 = Bf0.s(stmt, "timeZone");
                    int iS9 = Bf0.s(stmt, "updatedAt");
                    int iS10 = Bf0.s(stmt, "reminder_isImportant");
                    int iS11 = Bf0.s(stmt, "reminder_reminderTime");
                    int iS12 = Bf0.s(stmt, "repetition_parentId");
                    int iS13 = Bf0.s(stmt, "repetition_frequency");
                    int iS14 = Bf0.s(stmt, "repetition_interval");
                    int iS15 = Bf0.s(stmt, "repetition_reminderOnlyForCurrTask");
                    int iS16 = Bf0.s(stmt, "schedule_allDay");
                    int iS17 = Bf0.s(stmt, "schedule_value");
                    ArrayList arrayList = new ArrayList();
                    while (stmt.V()) {
                        String strO = stmt.o(iS);
                        // Only nullable columns go through isNull. Boolean columns are stored as
                        // integers, and any non-zero value means true.
                        String strO2 = stmt.isNull(iS2) ? null : stmt.o(iS2);
                        Long lValueOf = stmt.isNull(iS3) ? null : Long.valueOf(stmt.getLong(iS3));
                        boolean z2 = ((int) stmt.getLong(iS4)) != 0;
                        String strO3 = stmt.o(iS5);
                        String strO4 = stmt.isNull(iS6) ? null : stmt.o(iS6);
                        int i = (int) stmt.getLong(iS7);
                        int i2 = (int) stmt.getLong(iS8);
                        Long lValueOf2 = stmt.isNull(iS9) ? null : Long.valueOf(stmt.getLong(iS9));
                        boolean z3 = ((int) stmt.getLong(iS10)) != 0;
                        Long lValueOf3 = stmt.isNull(iS11) ? null : Long.valueOf(stmt.getLong(iS11));
                        ReminderSettings reminderSettings = new ReminderSettings(z3, lValueOf3);
                        String strO5 = stmt.isNull(iS12) ? null : stmt.o(iS12);
                        Integer frequency = stmt.isNull(iS13) ? null : Integer.valueOf((int) stmt.getLong(iS13));
                        SheetItem interval = stmt.isNull(iS14) ? null : ItemDao.parseInterval(stmt.o(iS14));
                        boolean z4 = ((int) stmt.getLong(iS15)) != 0;
                        Repetition repetition = new Repetition(strO5, frequency, interval, z4);
                        boolean z5 = ((int) stmt.getLong(iS16)) != 0;
                        Long lValueOf4 = stmt.isNull(iS17) ? null : Long.valueOf(stmt.getLong(iS17));
                        Schedule schedule = new Schedule(z5, lValueOf4);
                        arrayList.add(new SyncItem(strO, strO2, lValueOf, z2, strO3, strO4, reminderSettings, repetition, schedule, i, i2, lValueOf2));
                    }
                    return arrayList;
                } finally {
                    // The statement is closed even when reading a row throws.
                    stmt.close();
                }
            case 2:
                float[] fArr = (float[]) this.arg1;
                s80 intRef = (s80) this.arg2;
                r80 floatRef = (r80) this.arg3;
                B10 textLayoutResult = (B10) obj;
                int lineStartLimit = textLayoutResult.b;
                y4 paragraph = textLayoutResult.a;
                int lineEndLimit = textLayoutResult.c;
                long range = this.key;
                // Clamp the requested range to the bounds of this paragraph
                int rangeStart = lineStartLimit > Tn0.f(range) ? textLayoutResult.b : Tn0.f(range);
                int rangeEnd = lineEndLimit >= Tn0.e(range) ? Tn0.e(range) : lineEndLimit;
                // Converts the clamped offsets into positions local to this paragraph.
                long jB = zR.b(textLayoutResult.d(rangeStart), textLayoutResult.d(rangeEnd));
                int i3 = intRef.a;
                Hn0 textLayout = paragraph.d;
                int iF = Tn0.f(jB);
                int iE = Tn0.e(jB);
                Layout layout = textLayout.f;
                int length = layout.getText().length();
                if (iF < 0) {
                    pG.a("startOffset must be > 0");
                }
                if (iF >= length) {
                    pG.a("startOffset must be less than text length");
                }
                if (iE <= iF) {
                    pG.a("endOffset must be greater than startOffset");
                }
                if (iE > length) {
                    pG.a("endOffset must be smaller or equal to text length");
                }
                // Each character takes four floats. Three characters need 12 free slots from
                // arrayStart onward.
                if (fArr.length - i3 < (iE - iF) * 4) {
                    pG.a("array.size - arrayStart must be greater or equal than (endOffset - startOffset) * 4");
                }
                int iG = textLayout.g(iF);
                // The end offset is exclusive, so the last line is the one holding the character
                // at iE - 1.
                int iG2 = textLayout.g(iE - 1);
                xD positions = new xD(textLayout);
                if (iG <= iG2) {
                    while (true) {
                        int lineStart = layout.getLineStart(iG);
                        int iF2 = textLayout.f(iG);
                        int iMax = Math.max(iF, lineStart);
                        int iMin = Math.min(iE, iF2);
                        float fH = textLayout.h(iG);
                        float fE = textLayout.e(iG);
                        // 1 is the left-to-right paragraph direction. When a character's direction
                        // differs from the paragraph's, the offsets are swapped so that slot 0 and
                        // slot 2 keep the same side.
                        boolean z4 = layout.getParagraphDirection(iG) == 1;
                        for (int i4 = iMax; i4 < iMin; i4++) {
                            boolean zIsRtlCharAt = layout.isRtlCharAt(i4);
                            float fA;
                            float fA2;
                            if (z4 && !zIsRtlCharAt) {
                                fA = positions.a(i4, false, false, true);
                                fA2 = positions.a(i4 + 1, true, true, true);
                            } else if (z4 && zIsRtlCharAt) {
                                fA2 = positions.a(i4, false, false, false);
                                fA = positions.a(i4 + 1, true, true, false);
                            } else if (!z4 && zIsRtlCharAt) {
                                fA2 = positions.a(i4, false, false, true);
                                fA = positions.a(i4 + 1, true, true, true);
                            } else {
                                fA = positions.a(i4, false, false, false);
                                fA2 = positions.a(i4 + 1, true, true, false);
                            }
                            // The four slots hold the first horizontal edge, h(line), the second
                            // horizontal edge and e(line).
                            fArr[i3] = fA;
                            fArr[i3 + 1] = fH;
                            fArr[i3 + 2] = fA2;
                            fArr[i3 + 3] = fE;
                            i3 += 4;
                        }
                        if (iG == iG2) {
                            break;
                        }
                        iG++;
                    }
                }
                // A second pass adds the accumulated offset to the vertical slots only (+1 and
                // +3). Only the slots written for this paragraph are touched.
                int i5 = intRef.a;
                int i6 = Tn0.d(jB) * 4;
                for (int i7 = i5; i7 < i5 + i6; i7 += 4) {
                    int i8 = i7 + 1;
                    fArr[i8] = fArr[i8] + floatRef.a;
                    int i9 = i7 + 3;
                    fArr[i9] = fArr[i9] + floatRef.a;
                }
                // Advances the shared cursor and vertical offset, so the next paragraph appends
                // after these entries and sits below this one.
                intRef.a += i6;
                floatRef.a += paragraph.b();
                return Unit.INSTANCE;
            default:
                List list = (List) this.arg1;
                ItemType rowScope = (ItemType) this.arg2;
                TA itemContent = (TA) this.arg3;
                JN listContent = (JN) obj;
                // The default kind registers list.size() items, each with key, type and content
                // providers.
                KeyCache keyCache = new KeyCache(10);
                int size = list.size();
                KeyProvider keyProvider = new KeyProvider(6, keyCache, list);
                TypeProvider typeProvider = new TypeProvider(2, list);
                ItemBlock itemBlock = new ItemBlock(list, rowScope, this.key, itemContent);
                ComposableBlock content = new ComposableBlock(802480018, itemBlock, true);
                listContent.o.a(size, new HN(keyProvider, typeProvider, content));
                return Unit.INSTANCE;
        }
    }
}
