/*
 * When trade bills reach the finished status, marks linked low-risk hedge relations finished and
 * releases the business exposure those bills used. Each finished bill goes through two separate
 * passes. First, a hedge relation is finished only once every trade bill in its entries is
 * finished. Second, each exposure usage row hands its used amount back to the exposure bill and is
 * reset to zero. Every changed record is saved straight away.
 */
package kd.tmc.tm.common.helper;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.tmc.fbp.common.enums.TcBillStatusEnum;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.tm.common.enums.OpenTypeEnum;

public class TradeBillFinishWriteHelper {

    /**
     * 交易单结束后，写回低风险套期关系和业务敞口
     *
     * @param dataEntities
     */
    public static void writeBack(DynamicObject[] dataEntities) {
        for (DynamicObject bill : dataEntities) {
            // Only bills whose status equals the finish value are processed; all others pass
            // through untouched.
            if (bill.getString("billstatus").equals(TcBillStatusEnum.FINISH.getValue())) {
                //查询低风险套期关系
                QFilter filter = new QFilter("entrys.tradebill", "=", bill.getPkValue());
                //关联低风险套期关系
                if (TmcDataServiceHelper.exists("tm_lowrisk", new QFilter[]{filter})) {
                    // Loads only the header status and the entry trade bill references, which is
                    // all the finished check needs.
                    DynamicObject[] lowRisks = TmcDataServiceHelper.load("tm_lowrisk", "billstatus,entrys.tradebill", new QFilter[]{filter});
                    for (DynamicObject lowRisk : lowRisks) {
                        //加载低风险套期关系下的所有交易单
                        DynamicObjectCollection entrys = lowRisk.getDynamicObjectCollection("entrys");
                        // A set removes duplicate ids when the same trade bill appears on several
                        // entries. The current bill is among them, since the relation was found by
                        // its id.
                        Set<Long> ids = new HashSet<>(entrys.size());
                        for (int i = 0; i < entrys.size(); i++) {
                            ids.add(entrys.get(i).getLong("tradebill"));
                        }
                        QFilter filter_id = new QFilter("id", "in", ids);
                        //查询所有交易单
                        DynamicObject[] tradeBills = TmcDataServiceHelper.load("tm_trade", "billstatus", new QFilter[]{filter_id});
                        //关联单据中所有的都结束了，低风险套期关系单据setstatus（结束）
                        boolean canEnd = true;
                        // The first trade bill that is not finished stops the scan and keeps the
                        // relation in its current status.
                        for (DynamicObject tradeBill : tradeBills) {
                            if (!tradeBill.getString("billstatus").equals(TcBillStatusEnum.FINISH.getValue())) {
                                canEnd = false;
                                break;
                            }
                        }
                        if (canEnd) {
                            lowRisk.set("billstatus", TcBillStatusEnum.FINISH.getValue());
                            // Each qualifying relation is saved on its own as soon as it is marked
                            // finished.
                            SaveServiceHelper.save(new DynamicObject[]{lowRisk});
                        }
                    }
                }
                //释放业务敞口
                QFilter filterUse = new QFilter("tradebill.id", "=", bill.getPkValue());
                if (TmcDataServiceHelper.exists("mrm_bizopenuse", new QFilter[]{filterUse})) {
                    DynamicObject[] bizUseds = TmcDataServiceHelper.load("mrm_bizopenuse", "bizopen, useamount", filterUse.toArray());
                    for (DynamicObject bizUsed : bizUseds) {
                        DynamicObject sourceBill = bizUsed.getDynamicObject("bizopen");
                        String opentype = sourceBill.getString("opentype");
                        // Exchange-rate exposures add the released amount to their processed
                        // total; every other open type has its lock cleared outright.
                        if (OpenTypeEnum.exrateopen.getValue().equals(opentype)) {
                            //汇率敞口，更新已处理金额
                            deleteSourceBill(sourceBill, bizUsed.getBigDecimal("useamount"));
                        } else {
                            //其他敞口，清除汇率锁定信息和已锁定金额
                            deleteSourceBillRate(sourceBill);
                        }
                        // The usage row is zeroed only after the exposure has been updated from
                        // its original useamount. All usage rows are then saved together below.
                        bizUsed.set("useamount", BigDecimal.ZERO);
                    }
                    SaveServiceHelper.save(bizUseds);
                }
            }
        }
    }

    /**
     * Adds the released amount to unlockamt. The lock date, lock flag and locked rate are cleared
     * only when the new total equals acceptamt under compareTo, which ignores scale. Example:
     * acceptamt 1000, unlockamt 600 and useamount 400 give 1000, so the lock is cleared; useamount
     * 300 gives 900 and the lock stays. lockamt is not changed on this path.
     */
    private static void deleteSourceBill(DynamicObject sourceBill, BigDecimal useamount) {
        BigDecimal acceptAmt = sourceBill.getBigDecimal("acceptamt");
        BigDecimal unLockAmt = sourceBill.getBigDecimal("unlockamt");

        BigDecimal newUnLockAmt = unLockAmt.add(useamount);
        //是否全部处理完
        if (acceptAmt.compareTo(newUnLockAmt) == 0) {
            //清除汇率锁定日期
            sourceBill.set("exratelockdate", null);
            //是否汇率锁定取消
            sourceBill.set("isexratelock", Boolean.FALSE);
            //锁定汇率
            sourceBill.set("lockexrate", null);
        }
        //已处理金额
        sourceBill.set("unlockamt", newUnLockAmt);
        SaveServiceHelper.save(new DynamicObject[]{sourceBill});
    }

    /**
     * Clears every rate-lock field and resets lockamt to zero whatever the amounts, then saves the
     * exposure bill.
     */
    private static void deleteSourceBillRate(DynamicObject sourceBill) {
        //清除汇率锁定日期
        sourceBill.set("exratelockdate", null);
        //是否汇率锁定取消
        sourceBill.set("isexratelock", Boolean.FALSE);
        //锁定汇率
        sourceBill.set("lockexrate", null);
        //清空已锁定金额
        sourceBill.set("lockamt", BigDecimal.ZERO);
        SaveServiceHelper.save(new DynamicObject[]{sourceBill});
    }
}
