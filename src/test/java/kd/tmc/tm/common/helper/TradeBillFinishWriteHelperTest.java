/*
 * Checks TradeBillFinishWriteHelper.writeBack. A tm_lowrisk record turns FINISH only once every
 * bill in its entry rows is finished, and each mrm_bizopenuse record of a finished bill gets
 * useamount zero while its exposure is released. Records are saved into the shared in-memory
 * store, then writeBack runs, and every assertion reloads from the store, so only saved changes
 * count.
 */
package kd.tmc.tm.common.helper;

import static example.TreasuryExample.exposure;
import static example.TreasuryExample.record;
import static example.TreasuryExample.rows;
import static example.TreasuryExample.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.tmc.fbp.common.enums.TcBillStatusEnum;

class TradeBillFinishWriteHelperTest {
    private static final String FINISH = TcBillStatusEnum.FINISH.getValue();

    /**
     * JUnit builds a new instance for each test, so each test starts from two fresh bills in
     * status C and a relation whose two entry rows hold their ids.
     */
    private final DynamicObject bill1 = save(record("tm_trade", "billstatus", "C"));
    private final DynamicObject bill2 = save(record("tm_trade", "billstatus", "C"));
    private final DynamicObject lowRisk = save(record("tm_lowrisk", "billstatus", "C", "entrys",
            rows(record("entry", "tradebill", bill1.getPkValue()), record("entry", "tradebill", bill2.getPkValue()))));

    /**
     * The store keeps a copy, so the FINISH status must be saved for later loads of the bill to
     * see it.
     */
    private static DynamicObject finish(DynamicObject bill) {
        bill.set("billstatus", FINISH);
        return save(bill);
    }

    /**
     * The exposure is saved first, so the use record stores only its id and reads back the
     * exposure's latest saved state rather than this object.
     */
    private static DynamicObject use(DynamicObject bill, DynamicObject exposure, String useamount) {
        return save(record("mrm_bizopenuse", "tradebill", bill, "bizopen", save(exposure), "useamount", new BigDecimal(useamount)));
    }

    private static DynamicObject reload(DynamicObject obj) {
        return BusinessDataServiceHelper.loadSingle(obj.getPkValue(), obj.getDataEntityType().getName());
    }

    @Test
    void finishedBillsFinishTheRelationAndReleaseTheirExposures() {
        // The asserted 1000 unlocked equals the 600 passed here plus the 400 in use, so the whole
        // exposure is free and its rate lock is expected to clear.
        DynamicObject exrateUse = use(bill1, exposure("exrateopen", "1000", "600"), "400");
        DynamicObject otherUse = use(bill2, exposure("bizopen", "500", "0"), "500");
        TradeBillFinishWriteHelper.writeBack(new DynamicObject[]{finish(bill1), finish(bill2)});
        assertEquals(FINISH, reload(lowRisk).getString("billstatus"));
        DynamicObject exrateOpen = reload(exrateUse).getDynamicObject("bizopen");
        assertEquals(new BigDecimal("1000"), exrateOpen.getBigDecimal("unlockamt"));
        assertEquals(new BigDecimal("1000"), exrateOpen.getBigDecimal("lockamt"));
        assertFalse(exrateOpen.getBoolean("isexratelock"));
        assertNull(exrateOpen.get("lockexrate"));
        assertNull(exrateOpen.get("exratelockdate"));
        DynamicObject otherOpen = reload(otherUse).getDynamicObject("bizopen");
        // BigDecimal equality also compares scale, so these zeros must come back with scale 0.
        assertEquals(BigDecimal.ZERO, otherOpen.getBigDecimal("lockamt"));
        assertEquals(new BigDecimal("0"), otherOpen.getBigDecimal("unlockamt"));
        assertFalse(otherOpen.getBoolean("isexratelock"));
        assertNull(otherOpen.get("lockexrate"));
        assertEquals(BigDecimal.ZERO, reload(exrateUse).getBigDecimal("useamount"));
        assertEquals(BigDecimal.ZERO, reload(otherUse).getBigDecimal("useamount"));
    }

    @Test
    void relationStaysOpenAndLockStaysUntilAllIsProcessed() {
        // Only 300 is in use, and 600 plus 300 gives the asserted 900, short of 1000, so the rate
        // lock and its rate stay.
        DynamicObject exrateUse = use(bill1, exposure("exrateopen", "1000", "600"), "300");
        TradeBillFinishWriteHelper.writeBack(new DynamicObject[]{finish(bill1)});
        assertEquals("C", reload(lowRisk).getString("billstatus"));
        DynamicObject exrateOpen = reload(exrateUse).getDynamicObject("bizopen");
        assertEquals(new BigDecimal("900"), exrateOpen.getBigDecimal("unlockamt"));
        assertTrue(exrateOpen.getBoolean("isexratelock"));
        assertEquals(new BigDecimal("7.1"), exrateOpen.getBigDecimal("lockexrate"));
    }

    @Test
    void unfinishedBillChangesNothing() {
        DynamicObject otherUse = use(bill1, exposure("bizopen", "500", "0"), "500");
        // bill1 is passed still in status C, so writeBack must skip it and leave both the use
        // amount and the exposure's 500 lock.
        TradeBillFinishWriteHelper.writeBack(new DynamicObject[]{bill1});
        assertEquals(new BigDecimal("500"), reload(otherUse).getBigDecimal("useamount"));
        assertEquals(new BigDecimal("500"), reload(otherUse).getDynamicObject("bizopen").getBigDecimal("lockamt"));
    }
}
