/*
 * Writes two translation records through the shared DAO, reads them back ordered by CTime, then
 * deletes one, checking each step against the fields written.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.yz.android.wzx.greendao.entity.TranslateEntity;
import com.yz.android.wzx.greendao.gen.TranslateEntityDao;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The speech-translation history is kept through the app's greenDAO session and read back as it was written. */
@RunWith(RobolectricTestRunner.class)
public class DbManagerTest {

    @Test
    public void translationHistoryIsKeptReadBackAndDeleted() {
        TranslateEntityDao dao = DbSessionHolder.getInstance().daoSession.translateEntityDao;
        TranslateEntity first = new TranslateEntity(null, "中文", "你好", "英语", "hello", 1000L);
        TranslateEntity second = new TranslateEntity(null, "英语", "good night", "中文", "晚安", 2000L);
        // Inserting with a null id lets the database assign one, which insert writes back into the
        // entity.
        dao.insert(first);
        dao.insert(second);
        assertNotNull(first.getId());

        // Clears the identity scope so that the query below builds entities from the stored rows
        // instead of returning the cached objects.
        dao.detachAll();
        // Descending CTime puts the record with time 2000 ahead of the one with 1000.
        List<TranslateEntity> all = dao.queryBuilder().orderDesc(TranslateEntityDao.Properties.CTime).list();
        assertEquals(2, all.size());
        assertEquals("good night", all.get(0).getFromWords());
        assertEquals("晚安", all.get(0).getToWords());
        assertEquals("英语", all.get(0).getFromNational());
        assertEquals(Long.valueOf(1000L), all.get(1).getCTime());

        // Deleting the newest record leaves only the 1000 one, "你好".
        dao.deleteInTx(Collections.singletonList(all.get(0)));
        List<TranslateEntity> left = dao.loadAll();
        assertEquals(1, left.size());
        assertEquals("你好", left.get(0).getFromWords());
    }
}
