/*
 * Market data lookups. Forex quote rows are saved as md_forexquotedata records: the quote source
 * forexquote (an md_forexquote), the direction fxquote (such as USD/CNY), the quote date
 * quotedate, the maturity date maturitydate, and the prices buyprice and sellprice.
 */
package kd.tmc.fbp.common.helper.service;

import java.util.Arrays;
import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.model.ForexQuoteInfo;
import kd.tmc.fbp.common.util.EmptyUtil;
import kd.tmc.fbp.common.util.TcDateUtils;

public class MarketDataServiceHelper {

    /**
     * 取报价来源下货币对（正向或反向报价）的行情：报价日期不晚于业务日期、到期日不早于交割日期的行中，
     * 取报价日期最晚、到期日最早的一行；没有时返回空报价
     */
    public static ForexQuoteInfo getForexQuoteInfo(Long forexquoteId, String pair, Date bizdate, Date maturity) {
        // A zero id counts as empty here, because EmptyUtil treats a number equal to zero as
        // empty.
        if (EmptyUtil.isAnyoneEmpty(forexquoteId, pair, bizdate, maturity)) {
            return new ForexQuoteInfo(null, null, null);
        }
        String[] currencies = pair.split("/");
        // Example: USD/CNY also queries CNY/USD; a pair without exactly one slash queries only
        // itself.
        String reverse = currencies.length == 2 ? currencies[1] + "/" + currencies[0] : pair;
        QFilter[] filters = {new QFilter("forexquote.id", "=", forexquoteId),
                new QFilter("fxquote", "in", Arrays.asList(pair, reverse))};
        // Row dates are compared against these truncated days.
        Date quoteDay = TcDateUtils.truncateDate(bizdate);
        Date maturityDay = TcDateUtils.truncateDate(maturity);
        DynamicObject best = null;
        for (DynamicObject row : TmcDataServiceHelper.load("md_forexquotedata", "fxquote,quotedate,maturitydate,buyprice,sellprice", filters)) {
            Date quotedate = row.getDate("quotedate");
            Date maturitydate = row.getDate("maturitydate");
            if (quotedate.after(quoteDay) || maturitydate.before(maturityDay)) {
                continue;
            }
            // Example: with a Monday business date and a Wednesday maturity, the Monday row
            // maturing that Wednesday beats the Friday row of the same maturity and the Monday
            // rows maturing later; on a full tie the row loaded first stays.
            if (best == null || quotedate.after(best.getDate("quotedate"))
                    || (quotedate.equals(best.getDate("quotedate")) && maturitydate.before(best.getDate("maturitydate")))) {
                best = row;
            }
        }
        if (best == null) {
            return new ForexQuoteInfo(null, null, null);
        }
        // The row's own direction is returned, which can be the reverse of pair, so a caller can
        // tell a reversed quote by comparing it with the pair.
        return new ForexQuoteInfo(best.getString("fxquote"), best.getBigDecimal("buyprice"), best.getBigDecimal("sellprice"));
    }
}
