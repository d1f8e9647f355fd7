/*
 * Helpers shared by the trade bills.
 */
package kd.tmc.tm.common.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.tmc.fbp.common.util.EmptyUtil;

public class BusinessBillHelper {

    /**
     * 报价方式与货币对相同时，第一币种金额乘以汇率得第二币种金额，否则除以汇率
     */
    public static boolean isSameFx(DynamicObject bill) {
        // A null or blank pair returns false before any comparison, and equals returns false for a
        // null fxquote; pair USD/CNY with fxquote CNY/USD gives false.
        String pair = bill.getString("pair");
        return EmptyUtil.isNoEmpty(pair) && pair.equals(bill.getString("fxquote"));
    }
}
