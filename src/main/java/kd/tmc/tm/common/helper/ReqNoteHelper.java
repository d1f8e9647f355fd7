/*
 * Fills in derived fields on a forex trade bill after a field-mapping push, and totals
 * request-note entry amounts per currency. The public push method switches on the target entity
 * name and runs one of four sequences: spot, forward, swap or option. Each sequence writes
 * adjusted settlement dates and terms onto the bill, then reads those fields back to look up a
 * quote rate and compute the second-currency amount, so the steps must run in the order shown. All
 * state passes through the bill's fields, and no helper returns a value. The summing method adds
 * into maps that the caller supplies.
 */
package kd.tmc.tm.common.helper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.botp.plugin.args.AfterFieldMappingEventArgs;
import kd.tmc.fbp.common.enums.AdjustMethodEnum;
import kd.tmc.fbp.common.enums.TradeDirectionEnum;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.helper.business.TradeBusinessHelper;
import kd.tmc.fbp.common.helper.service.MarketDataServiceHelper;
import kd.tmc.fbp.common.model.ForexQuoteInfo;
import kd.tmc.fbp.common.util.EmptyUtil;
import kd.tmc.fbp.common.util.TcDateUtils;
import kd.tmc.tm.common.enums.CombReqNoteEnum;

public class ReqNoteHelper {
    /**
     * Entity names other than the four in the switch fall through and leave the bill untouched.
     * The pricerule argument is read only by the spot and forward branches; the swap branch reads
     * the price rule stored on the bill instead.
     */
    public static void buildOtherForPush(DynamicObject tarbill, Long pricerule, List<DynamicObject> srcRows, AfterFieldMappingEventArgs e) {
        String name = tarbill.getDataEntityType().getName();
        switch (name) {
            case "tm_forex":
                // 行情报价
                dealSpotForexQuoteInfo(tarbill, pricerule);
                // Runs after the quote lookup because it converts with the spotrate just written.
                // If the lookup returned early, spotrate keeps whatever value the bill already
                // held.
                setSecondAmt(tarbill);
                break;
            case "tm_forex_forward":
                // The interval flag is read from the first source row through the mapped field
                // property, not from the target bill. srcRows must therefore hold at least one
                // row, and only the first row is consulted.
                boolean isopdate = (Boolean) ((DynamicProperty)e.getFldProperties().get("isoptionaltraction")).getValue(srcRows.get(0));
                if (isopdate) {
                    // Interval forward: the start and end dates are each adjusted and given their
                    // own term. Both setFoTerm calls write the single settledelay field, so the
                    // value from the end date is the one that remains.
                    setFoAdjSettleDate("settledate_start", "adjsettledate_start", tarbill);
                    setFoAdjSettleDate("settledate_end", "adjsettledate_end", tarbill);
                    setFoTerm("settledate_start", "term", tarbill);
                    setFoTerm("settledate_end", "term_end", tarbill);
                } else {
                    // Single-date forward: the adjustment must come before the quote lookup below,
                    // which reads adjustsettledate as the maturity date.
                    setFoAdjSettleDate("settledate", "adjustsettledate", tarbill);
                    setFoTerm("settledate", "term", tarbill);
                }
                // 行情报价
                dealFoForexQuoteInfo(tarbill, pricerule);
                // Uses the rate set by dealFoForexQuoteInfo. When that method cleared spotrate,
                // this call returns without touching sellamount.
                setSecondAmt(tarbill);
                break;
            case "tm_forex_swaps":
                // 调整近远期日期
                setSwAdjDate("settledate", "adjustsettledate", tarbill);
                setSwAdjDate("settledate_far", "adjustsettledate_far", tarbill);
                // 期限
                setSwTerm(tarbill);
                // 远期期限
                setFarTerm(tarbill);
                setSwapSecondAmt(tarbill);
                break;
            // Order matters here: calAdjustExpireDate reads both the adjusted settle date from the
            // first step and the settledelay written by callTerm.
            case "tm_forex_options":
                // 调整到期日期
                callAdjustSettleDate(tarbill, srcRows, e);
                // 期限
                callTerm(tarbill);
                // 调整执行日期
                calAdjustExpireDate(tarbill);
                // Uses the bill's exchangerate field. No quote lookup runs in this branch, so the
                // rate is whatever the bill already holds.
                setOptionSecondAmt(tarbill);
                break;
        }
    }
    /**
     * 外汇期权：
     * 取源单的交割日期，按日期调整方式和工作日历计算调整后的交割日期
     * @param tarbill
     * @param srcRows
     * @param e
     */
    private static void callAdjustSettleDate(DynamicObject tarbill, List<DynamicObject> srcRows, AfterFieldMappingEventArgs e) {
        // The delivery date comes from the first source row through its mapped property. When it
        // is empty, adjustsettledate is left unchanged. Otherwise dateadjustmethod must hold an
        // AdjustMethodEnum constant name, or valueOf throws.
        Date settleDate = (Date) ((DynamicProperty)e.getFldProperties().get("opdeliverydate")).getValue(srcRows.get(0));
        if (EmptyUtil.isNoEmpty(settleDate)) {
            AdjustMethodEnum adjustmethod = AdjustMethodEnum.valueOf((String) tarbill.get("dateadjustmethod"));
            DynamicObjectCollection wc = (DynamicObjectCollection) tarbill.get("workcalendar");
            Date ad_settleDate = TradeBusinessHelper.callAdjustSettleDate(wc, TcDateUtils.truncateDate(settleDate), adjustmethod);
            tarbill.set("adjustsettledate", ad_settleDate);
        }
    }

    /**
     * 调整执行日期=调整后交割日期-交割延期天数
     */
    private static void calAdjustExpireDate(DynamicObject tarbill) {
        // Needs the settledelay already set by callTerm. The delay is negated so that the date is
        // counted back from the adjusted settle date. When the adjusted date is empty,
        // adjexpiredate keeps its old value.
        Date ad_settleDate = tarbill.getDate("adjustsettledate");
        int settleDelay = tarbill.getInt("settledelay");
        if (EmptyUtil.isNoEmpty(ad_settleDate)) {
            DynamicObjectCollection wc = tarbill.getDynamicObjectCollection("workcalendar");
            tarbill.set("adjexpiredate",  TradeBusinessHelper.callSettleDelayDate(wc, ad_settleDate, -settleDelay));
        }
    }

    /**
     * 外汇期权：
     * 期限=交割日期-一般交割日期（业务日期D+2）；
     * 交割日期不晚于一般交割日期时，交割延期天数按业务日期到交割日期计算；
     * 交割日期晚于一般交割日期时，交割延期天数设置为2
     * @param tarbill
     */
    private static void callTerm(DynamicObject tarbill) {
        // 期限=交割日期day-一般交割日期day
        Date settleDate = tarbill.getDate("settledate");
        // The spot date is bizdate moved two days on the work calendar. Settlement on or before
        // that date sets settledelay to the day count from bizdate to settlement; later settlement
        // fixes it at 2. The term is measured from the spot date, not from bizdate. Example:
        // bizdate D, spot date D+2 and settlement D+1 give settledelay 1; settlement a month later
        // gives settledelay 2.
        Date bizDate = tarbill.getDate("bizdate");
        if (EmptyUtil.isNoEmpty(bizDate) && EmptyUtil.isNoEmpty(settleDate)) {
            DynamicObjectCollection wc = tarbill.getDynamicObjectCollection("workcalendar");
            // 获取业务日期向后偏移2天的日期
            Date offsetDate = TradeBusinessHelper.callSettleDelayDate(wc, bizDate, 2);
            if (!settleDate.after(offsetDate)) {
                // 交割日期不晚于一般交割日期，交割延期天数按业务日期到交割日期计算
                int offset_new = TradeBusinessHelper.callSettleDelayDay(wc, bizDate, settleDate);
                tarbill.set("settledelay", offset_new);
            } else {
                // 交割日期晚于一般交割日期，交割延期天数设置为2
                tarbill.set("settledelay", 2);
            }
            tarbill.set("term", TcDateUtils.getDiffYMD(offsetDate, settleDate));

        }
    }
    /**
     * 现汇——SPOT：
     * 取定价规则中选中的外汇报价
     * 交易方向为“买”且货币对==外汇报价，或交易方向为“卖”且货币对!=外汇报价，取卖出价，否则取买入价
     * 交易日期：
     * 字段bizdate
     * 交割日期：
     * 字段settledate
     * @param tarbill
     * @param priceruleId
     */
    private static void dealSpotForexQuoteInfo(DynamicObject tarbill, Long priceruleId) {
        // Spot uses the unadjusted settledate as the maturity. If the price rule id, pair or
        // settledate is empty, the method returns without clearing spotrate. The price rule is
        // loaded by id and must reference a forexquote, whose id selects the quote source.
        String pair = tarbill.getString("pair");
        Date dm = tarbill.getDate("settledate");
        if (EmptyUtil.isAnyoneEmpty(priceruleId, pair, dm)) {
            return;
        }
        Date bizdate = tarbill.getDate("bizdate");
        DynamicObject pricerule = TmcDataServiceHelper.loadSingle(priceruleId, "md_pricerule");
        Long fqId = pricerule.getDynamicObject("forexquote").getLong("id");
        ForexQuoteInfo info = MarketDataServiceHelper.getForexQuoteInfo(fqId, pair, bizdate, dm);
        String forexQuote = info.getFxquote();
        String dir = tarbill.getString("tradedirect");
        BigDecimal exRate;
        // Picks the side of the quote. Buy with the pair equal to the quote direction, or sell
        // with the pair different from it, takes the sell price. Every other case takes the buy
        // price, including a direction that matches neither value. Example: sell with a pair equal
        // to the quote direction gives the buy price.
        if ((TradeDirectionEnum.buy.getValue().equals(dir) && pair.equals(forexQuote))
                || (TradeDirectionEnum.sell.getValue().equals(dir) && !pair.equals(forexQuote))) {
            exRate = info.getSellPrice();
        } else {
            exRate = info.getBuyPrice();
        }
        tarbill.set("spotrate", exRate);
    }
    /**
     * 外汇远期：
     * 取定价规则中选中的外汇报价
     * 交易方向为“买”且货币对==外汇报价，或交易方向为“卖”且货币对!=外汇报价，取卖出价，否则取买入价
     * 非区间远期：
     * 交易日期--单据头业务日期bizdate
     * 交割日期--调整后的交割日期adjustsettledate
     * 区间远期：
     * 交易日期--单据头业务日期bizdate
     * 交割日期--调整后的交割日期adjsettledate_end
     * 条件不足时清空汇率
     * @param tarbill
     * @param priceruleId
     */
    private static void dealFoForexQuoteInfo(DynamicObject tarbill, Long priceruleId) {
        // Interval forwards quote at the adjusted end date and all others at adjustsettledate;
        // setFoAdjSettleDate must have filled both fields first. Missing inputs clear spotrate, so
        // setSecondAmt then skips the amount.
        String pair = tarbill.getString("pair");
        Date dm;
        boolean isDateRange = tarbill.getBoolean("isdaterange");
        if (isDateRange) {
            dm = tarbill.getDate("adjsettledate_end");
        } else {
            dm = tarbill.getDate("adjustsettledate");
        }
        if (EmptyUtil.isAnyoneEmpty(priceruleId, pair, dm)) {
            tarbill.set("spotrate", null);
            return;
        }
        Date bizdate = tarbill.getDate("bizdate");
        DynamicObject pricerule = TmcDataServiceHelper.loadSingle(priceruleId, "md_pricerule");
        Long fqId = pricerule.getDynamicObject("forexquote").getLong("id");
        ForexQuoteInfo info = MarketDataServiceHelper.getForexQuoteInfo(fqId, pair, bizdate, dm);
        String forexQuote = info.getFxquote();
        String dir = tarbill.getString("tradedirect");
        BigDecimal exRate;
        if ((TradeDirectionEnum.buy.getValue().equals(dir) && pair.equals(forexQuote))
                || (TradeDirectionEnum.sell.getValue().equals(dir) && !pair.equals(forexQuote))) {
            exRate = info.getSellPrice();
        } else {
            exRate = info.getBuyPrice();
        }
        tarbill.set("spotrate", exRate);
    }
    /**
     * 外汇即期/远期：按汇率计算第二币种金额
     * @param tradeBill
     */
    private static void setSecondAmt(DynamicObject tradeBill) {
        // sellamount is computed only when both amount and spotrate are present. When isSameFx
        // holds, the amount is multiplied by the rate. Otherwise it is divided to 6 decimals with
        // RoundingMode.HALF_UP. Example: amount 1000 at rate 8 gives 8000 when
        // multiplied, or 125.000000 when divided.
        BigDecimal spotRate = tradeBill.getBigDecimal("spotrate");
        BigDecimal amtFirstRow = tradeBill.getBigDecimal("amount");
        if (EmptyUtil.isAnyoneEmpty(amtFirstRow, spotRate)) {
            return;
        }
        BigDecimal amtSecondRow;
        if (BusinessBillHelper.isSameFx(tradeBill)) {
            amtSecondRow = amtFirstRow.multiply(spotRate);
        } else {
            amtSecondRow = amtFirstRow.divide(spotRate, 6, RoundingMode.HALF_UP);
        }
        tradeBill.set("sellamount", amtSecondRow);
    }
    /**
     * 外汇期权
     * @param tradeBill
     */
    private static void setOptionSecondAmt(DynamicObject tradeBill) {
        // Same conversion as setSecondAmt but driven by the exchangerate field. A missing amount
        // or rate leaves sellamount unchanged.
        BigDecimal spotRate = tradeBill.getBigDecimal("exchangerate");
        BigDecimal amtFirstRow = tradeBill.getBigDecimal("amount");
        if (EmptyUtil.isAnyoneEmpty(amtFirstRow, spotRate)) {
            return;
        }
        BigDecimal amtSecondRow;
        if (BusinessBillHelper.isSameFx(tradeBill)) {
            amtSecondRow = amtFirstRow.multiply(spotRate);
        } else {
            amtSecondRow = amtFirstRow.divide(spotRate, 6, RoundingMode.HALF_UP);
        }
        tradeBill.set("sellamount", amtSecondRow);
    }

    /**
     * 外汇掉期：
     * 取定价规则中选中的外汇报价
     * 交易方向为“买”且货币对==外汇报价，或交易方向为“卖”且货币对!=外汇报价，取卖出价，否则取买入价
     * 近端：
     * 交易日期--单据头业务日期bizdate
     * 交割日期--调整后的交割日期adjustsettledate
     * 远端：
     * 交易日期--单据头业务日期bizdate
     * 交割日期--调整后的交割日期adjustsettledate_far
     * @param tradeBill
     */
    private static void setSwapSecondAmt(DynamicObject tradeBill) {
        // The quote is looked up with the bill's fxquote field, while the side is chosen by
        // comparing pair with the returned quote direction. Without a price rule, bizdate or near
        // amount, nothing is written. The near leg is converted and stored before the far leg is
        // tried.
        String fxquote = tradeBill.getString("fxquote");
        String pair = tradeBill.getString("pair");
        String dir = tradeBill.getString("tradedirect");
        Date bizDate = tradeBill.getDate("bizdate");
        DynamicObject priceRule = tradeBill.getDynamicObject("pricerule");
        if (EmptyUtil.isAnyoneEmpty(priceRule, bizDate)) {
            return;
        }
        BigDecimal amount = tradeBill.getBigDecimal("amount");  // 近端第一币种金额
        if (EmptyUtil.isAnyoneEmpty(amount)) { return; }

        Date dm = tradeBill.getDate("adjustsettledate");
        Date dm_far = tradeBill.getDate("adjustsettledate_far");
        // 近端交割日期——货币对的汇率
        ForexQuoteInfo fqInfo = MarketDataServiceHelper.getForexQuoteInfo(priceRule.getLong("forexquote.id"),
                fxquote, bizDate, dm);
        String forexQuote = fqInfo.getFxquote();
        BigDecimal spotRate;
        if ((TradeDirectionEnum.buy.getValue().equals(dir) && pair.equals(forexQuote))
                || (TradeDirectionEnum.sell.getValue().equals(dir) && !pair.equals(forexQuote))) {
            spotRate = fqInfo.getSellPrice();
        } else {
            spotRate = fqInfo.getBuyPrice();
        }
        if (EmptyUtil.isAnyoneEmpty(spotRate)) { return; }
        BigDecimal sellamount ;
        // Division here uses HALF_UP to 6 places, the same rounding as the spot and
        // forward conversions.
        if (BusinessBillHelper.isSameFx(tradeBill)) {
            sellamount = amount.multiply(spotRate);
        } else {
            sellamount = amount.divide(spotRate, 6, RoundingMode.HALF_UP);
        }
        // 近端第二币种金额 = 近端第一币种金额按近端汇率折算
        tradeBill.set("sellamount", sellamount);

        // The far leg converts buyamount_far at the far adjusted date. If either the far amount or
        // the far rate is empty, sellamount_far keeps its previous value, while the near
        // sellamount stays set.
        BigDecimal buyamount_far = tradeBill.getBigDecimal("buyamount_far");
        if (EmptyUtil.isAnyoneEmpty(buyamount_far)) { return; }
        // 远端交割日期——货币对的汇率
        ForexQuoteInfo farFqInfo = MarketDataServiceHelper.getForexQuoteInfo(priceRule.getLong("forexquote.id"),
                fxquote, bizDate, dm_far);
        String farforexQuote = farFqInfo.getFxquote();
        BigDecimal farRate;
        if ((TradeDirectionEnum.buy.getValue().equals(dir) && pair.equals(farforexQuote))
                || (TradeDirectionEnum.sell.getValue().equals(dir) && !pair.equals(farforexQuote))) {
            farRate = farFqInfo.getSellPrice();
        } else {
            farRate = farFqInfo.getBuyPrice();
        }
        if (EmptyUtil.isAnyoneEmpty(farRate)) { return; }
        BigDecimal sellamount_far;
        if (BusinessBillHelper.isSameFx(tradeBill)) {
            sellamount_far = buyamount_far.multiply(farRate);
        } else {
            sellamount_far = buyamount_far.divide(farRate, 6, RoundingMode.HALF_UP);
        }
        tradeBill.set("sellamount_far", sellamount_far);
    }
    /**
     * 按日期调整方式计算调整后的交割日期，交割日期或调整方式为空时清空调整后日期
     * @param dateProp
     * @param adjDateProp
     * @param tarbill
     */
    private static void setFoAdjSettleDate(String dateProp, String adjDateProp, DynamicObject tarbill) {
        // When the adjust method or the source date is empty, the target field is set to null, so
        // a previous adjusted date does not outlive a cleared input.
        Date settleDate = tarbill.getDate(dateProp);
        DynamicObjectCollection wc = tarbill.getDynamicObjectCollection("workcalendar");
        String dateAdjMtd = tarbill.getString("dateadjustmethod");
        if (EmptyUtil.isAnyoneEmpty(dateAdjMtd, settleDate)) {
            tarbill.set(adjDateProp, null);
            return;
        }
        AdjustMethodEnum adjMtdEnum = AdjustMethodEnum.valueOf(dateAdjMtd);
        Date adjSettleDate = TradeBusinessHelper.callAdjustSettleDate(wc, settleDate, adjMtdEnum);
        tarbill.set(adjDateProp, adjSettleDate);
    }

    /**
     * Shared by the forward branch for single and interval dates. The date field varies, but
     * settledelay is one field, so each call overwrites the delay from the previous call. A
     * missing settlement date or bizdate leaves both settledelay and the term field untouched.
     */
    private static void setFoTerm(String dateProp, String termProp, DynamicObject tarbill) {
        // 期限=交割日期day-一般交割日期day
        Date settleDate = tarbill.getDate(dateProp);
        Date bizDate = tarbill.getDate("bizdate");
        if (EmptyUtil.isAnyoneEmpty(settleDate, bizDate)) { return; }
        DynamicObjectCollection wc = tarbill.getDynamicObjectCollection("workcalendar");
        // 获取业务日期向后偏移2天的日期
        Date offsetDate = TradeBusinessHelper.callSettleDelayDate(wc, bizDate, 2);
        if (!settleDate.after(offsetDate)) {
            // 交割日期不晚于一般交割日期，交割延期天数按业务日期到交割日期计算
            int offset_new = TradeBusinessHelper.callSettleDelayDay(wc, bizDate, settleDate);
            tarbill.set("settledelay", offset_new);
        } else {
            // 交割日期晚于一般交割日期，交割延期天数设置为2
            tarbill.set("settledelay", 2);
        }

        String term = TcDateUtils.getDiffYMD(offsetDate, settleDate);
        tarbill.set(termProp, term);
    }
    /**
     * 期限=调整后的一般交割日期到交割日期的间隔
     * （按日期调整方式调整业务日期加交割延期天数后的日期）
     * @param tarbill 目标单
     */
    private static void setSwTerm(DynamicObject tarbill) {
        // The base date here is bizdate pushed by the bill's existing settledelay and adjusted by
        // the date adjust method; settledelay is read, not recalculated. The term runs from that
        // base to the unadjusted near settledate. If the adjust method, settledate or bizdate is
        // empty, term is left unchanged.
        String adjMtd = tarbill.getString("dateadjustmethod");
        Date settledate = tarbill.getDate("settledate");
        Date bizdate = tarbill.getDate("bizdate");
        if (EmptyUtil.isAnyoneEmpty(adjMtd, settledate, bizdate)) { return; }
        AdjustMethodEnum adjMtdEnum = AdjustMethodEnum.valueOf(adjMtd);
        DynamicObjectCollection wc = tarbill.getDynamicObjectCollection("workcalendar");
        int settledelay = tarbill.getInt("settledelay");
        Date adjSpotDate = TradeBusinessHelper.callDelayAdjustSettleDate(wc, bizdate, settledelay, adjMtdEnum);
        String term = TcDateUtils.getDiffYMD(adjSpotDate, settledate);
        tarbill.set("term", term);
    }

    // 远期期限=近端交割日期到远端交割日期的间隔
    private static void setFarTerm(DynamicObject tarbill) {
        // Measured between the unadjusted near and far dates, so date adjustment does not affect
        // term_far. If either date is missing, term_far keeps its old value.
        Date farDate = tarbill.getDate("settledate_far");
        Date date = tarbill.getDate("settledate");
        if (EmptyUtil.isAnyoneEmpty(date, farDate)) { return; }
        String term = TcDateUtils.getDiffYMD(date, farDate);
        tarbill.set("term_far", term);
    }

    /**
     * 按照日期调整方式，计算交割日期的调整后日期
     * @param dateProp
     * @param adjDateProp
     * @param tarbill
     */
    private static void setSwAdjDate(String dateProp, String adjDateProp, DynamicObject tarbill) {
        // Leaves the target field unchanged when the date or method is empty, unlike
        // setFoAdjSettleDate, which clears it.
        Date settledate = tarbill.getDate(dateProp);
        DynamicObjectCollection wc = tarbill.getDynamicObjectCollection("workcalendar");
        String adjMtd = tarbill.getString("dateadjustmethod");
        if (EmptyUtil.isAnyoneEmpty(settledate, adjMtd)) { return; }
        AdjustMethodEnum adjMtdEnum = AdjustMethodEnum.valueOf(adjMtd);
        Date adjdate = TradeBusinessHelper.callAdjustSettleDate(wc, settledate, adjMtdEnum);
        tarbill.set(adjDateProp, adjdate);
    }
    /**
     * 功能：根据分录行的买入/卖出币种和金额，按币种汇总金额
     * @param reqNoteEntries
     * @param combReqNoteEnum
     * @param reqnoteCurrencyAmtMap currencyid：汇总金额
     * @param reqnoteCurrencyMap currencyid：币种编码
     */
    public static void sumReqNoteCurrAndAmt(DynamicObjectCollection reqNoteEntries,
                                            CombReqNoteEnum combReqNoteEnum,
                                            Map<Long, BigDecimal> reqnoteCurrencyAmtMap,
                                            Map<Long, String> reqnoteCurrencyMap) {
        // Both sides of each entry add into one map keyed by currency id. A currency bought on one
        // row and sold on another therefore gets the sum of both amounts, not a net. Rows missing
        // either currency are skipped, and existing map contents are added to. Example: rows (buy
        // USD 100, sell CNY 700) and (buy USD 50, sell EUR 45) give USD 150, CNY 700 and EUR 45.
        String currinName = combReqNoteEnum.getEntryBuyCurrName();
        String curroutName = combReqNoteEnum.getEntrySellCurrName();
        String amtinName = combReqNoteEnum.getEntryBuyAmtName();
        String amtoutName = combReqNoteEnum.getEntrySellAmtName();
        BigDecimal amtin; BigDecimal amtout;
        BigDecimal curramtin; BigDecimal curramtout;
        for (DynamicObject reqNoteEntry : reqNoteEntries) {
            DynamicObject currin = reqNoteEntry.getDynamicObject(currinName);
            DynamicObject currout = reqNoteEntry.getDynamicObject(curroutName);
            if (EmptyUtil.isEmpty(currin) || EmptyUtil.isEmpty(currout)) { continue; }
            amtin = reqNoteEntry.getBigDecimal(amtinName);
            amtout = reqNoteEntry.getBigDecimal(amtoutName);
            Long currinId = (Long) currin.getPkValue();
            Long curroutId = (Long) currout.getPkValue();
            // The first time a currency appears, its amount is stored, along with its number if
            // a code map was passed. Later rows with that currency only add to the total.
            if (!reqnoteCurrencyAmtMap.containsKey(currinId)) {  // 不存在当前币种的key
                reqnoteCurrencyAmtMap.put(currinId, amtin);
                if (reqnoteCurrencyMap != null) {
                    reqnoteCurrencyMap.put(currinId, currin.getString("number"));
                }
            } else {  // 存在当前币种的key，累加金额即可
                curramtin = reqnoteCurrencyAmtMap.get(currinId);
                curramtin = curramtin.add(amtin);
                reqnoteCurrencyAmtMap.put(currinId, curramtin);
            }
            if (!reqnoteCurrencyAmtMap.containsKey(curroutId)) {
                reqnoteCurrencyAmtMap.put(curroutId, amtout);

                if (reqnoteCurrencyMap != null) {
                    reqnoteCurrencyMap.put(curroutId, currout.getString("number"));
                }
                // Skips the addition below, since the sell amount was just stored as this
                // currency's first value.
                continue;
            }
            curramtout = reqnoteCurrencyAmtMap.get(curroutId);
            curramtout = curramtout.add(amtout);
            reqnoteCurrencyAmtMap.put(curroutId, curramtout);
        }
    }
}
