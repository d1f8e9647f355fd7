/*
 * Checks ReqNoteHelper's push fill-in and request-note totals against the price rule, quote rows
 * and one-holiday work calendar that TreasuryExample saves. Each push test builds an unsaved bill
 * through TreasuryExample.push and asserts on the fields the helper set: dates adjusted over
 * weekends and the holiday, business-day delays, YMD terms, quote sides and converted amounts.
 * BigDecimal expectations go through assertEquals, and BigDecimal.equals compares scale, so
 * 7100.0000 and 7100 would not match. The totals tests pass fresh or prefilled maps and read the
 * sums back per currency id.
 */
package kd.tmc.tm.common.helper;

import static example.TreasuryExample.date;
import static example.TreasuryExample.push;
import static example.TreasuryExample.record;
import static example.TreasuryExample.reqNoteEntry;
import static example.TreasuryExample.rows;
import static example.TreasuryExample.savePriceRule;
import static example.TreasuryExample.saveWorkCalendar;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.tmc.tm.common.enums.CombReqNoteEnum;

class ReqNoteHelperTest {
    /**
     * Built once when the class loads and shared by every test, so the saved rule and calendar
     * stay in the store for the whole run.
     */
    private static final DynamicObject RULE = savePriceRule();
    private static final Long RULE_ID = (Long) RULE.getPkValue();
    private static final DynamicObjectCollection WC = saveWorkCalendar("2026-04-06");
    /**
     * Source row for single-date pushes: not optional traction, delivery date on the Saturday
     * before the holiday Monday.
     */
    private static final DynamicObject SINGLE = record("src", "isoptionaltraction", false, "deliverydate", date("2026-04-04"));

    /**
     * Spot bills always settle on the Wednesday two business days after the Monday business date;
     * only the pair, quote direction, side and business date vary.
     */
    private static DynamicObject spot(String pair, String fxquote, String dir, String bizdate) {
        return push("tm_forex", RULE_ID, SINGLE, "bizdate", date(bizdate), "settledate", date("2026-03-04"),
                "pair", pair, "fxquote", fxquote, "tradedirect", dir, "amount", new BigDecimal("1000"));
    }

    /**
     * Forward on the Monday business date, buying 1000 with sellamount preset to 1, so a test can
     * see whether the amount was overwritten; a null rule leaves only dates to check.
     */
    private static DynamicObject forward(Long rule, String settledate, String method) {
        return push("tm_forex_forward", rule, SINGLE, "bizdate", date("2026-03-02"), "settledate", date(settledate),
                "dateadjustmethod", method, "workcalendar", WC, "pair", "USD/CNY", "fxquote", "USD/CNY",
                "tradedirect", "buy", "amount", new BigDecimal("1000"), "sellamount", new BigDecimal("1"));
    }

    @Test
    void spotTakesTheQuoteSideByDirectionAndConverts() {
        // Selling with a matching quote direction takes the buy price of the Monday quote maturing
        // that Wednesday: 1000 × 7.1000 = 7100.0000.
        DynamicObject bill = spot("USD/CNY", "USD/CNY", "sell", "2026-03-02");
        assertEquals(new BigDecimal("7.1000"), bill.getBigDecimal("spotrate"));
        assertEquals(new BigDecimal("7100.0000"), bill.getBigDecimal("sellamount"));
        // Buying the same pair takes the sell price 7.1200 instead.
        assertEquals(new BigDecimal("7.1200"), spot("USD/CNY", "USD/CNY", "buy", "2026-03-02").getBigDecimal("spotrate"));
        // 货币对与报价方向相反时买卖价对调；报价方式与货币对不同时除以汇率
        assertEquals(new BigDecimal("7.1000"), spot("CNY/USD", "USD/CNY", "buy", "2026-03-02").getBigDecimal("spotrate"));
        // With the pair reversed against the quote row, a sell is expected at 7.1200, and the
        // amount is divided: 1000 / 7.1200 = 140.449438 at six decimals.
        DynamicObject reverse = spot("CNY/USD", "USD/CNY", "sell", "2026-03-02");
        assertEquals(new BigDecimal("7.1200"), reverse.getBigDecimal("spotrate"));
        assertEquals(new BigDecimal("140.449438"), reverse.getBigDecimal("sellamount"));
        // 报价日期不晚于业务日期的最新报价
        assertEquals(new BigDecimal("7.0000"), spot("USD/CNY", "USD/CNY", "sell", "2026-02-28").getBigDecimal("spotrate"));
    }

    @Test
    void forwardSingleDate() {
        // The Saturday settle date moves past the Sunday and the holiday Monday to the Tuesday,
        // still in the same month, so modifiedfollowing keeps it.
        DynamicObject bill = forward(RULE_ID, "2026-04-04", "modifiedfollowing");
        assertEquals(date("2026-04-07"), bill.getDate("adjustsettledate"));
        // The delay is 2 although the settle date is weeks away, and the 1M term equals getDiffYMD
        // from the Wednesday two business days after the business date to the unadjusted Saturday.
        assertEquals(2, bill.getInt("settledelay"));
        assertEquals("1M", bill.getString("term"));
        // The earliest Monday quote maturing on or after the adjusted Tuesday matures that very
        // day, and a buy takes its sell price 7.1100.
        assertEquals(new BigDecimal("7.1100"), bill.getBigDecimal("spotrate"));
        assertEquals(new BigDecimal("7110.0000"), bill.getBigDecimal("sellamount"));
    }

    @Test
    void forwardInterval() {
        // Interval push from an optional-traction source with no delivery date; the quote
        // direction is reversed against the pair.
        DynamicObject bill = push("tm_forex_forward", RULE_ID, record("src", "isoptionaltraction", true),
                "bizdate", date("2026-03-02"), "settledate_start", date("2026-03-20"), "settledate_end", date("2026-05-31"),
                "isdaterange", true, "dateadjustmethod", "modifiedfollowing", "workcalendar", WC, "pair", "USD/CNY",
                "fxquote", "CNY/USD", "tradedirect", "buy", "amount", new BigDecimal("1000"));
        // The Friday start is a business day and stays; the Sunday end at month end would roll
        // into the next month, so modifiedfollowing takes the Friday before it.
        assertEquals(date("2026-03-20"), bill.getDate("adjsettledate_start"));
        assertEquals(date("2026-05-29"), bill.getDate("adjsettledate_end"));
        // Both terms run from the same Wednesday to the unadjusted start and end dates, giving 16D
        // and 2M27D.
        assertEquals("16D", bill.getString("term"));
        assertEquals("2M27D", bill.getString("term_end"));
        // The CNY/USD row has the earliest maturity on or after the end dates; being reversed
        // against the pair, a buy takes its 0.1410 price and the amount is divided: 1000 / 0.1410
        // = 7092.198582.
        assertEquals(new BigDecimal("0.1410"), bill.getBigDecimal("spotrate"));
        assertEquals(new BigDecimal("7092.198582"), bill.getBigDecimal("sellamount"));
    }

    @Test
    void swapNearAndFar() {
        // The near Wednesday is already a business day; the far Saturday moves to the Monday under
        // following.
        DynamicObject bill = push("tm_forex_swaps", RULE_ID, SINGLE, "bizdate", date("2026-03-02"),
                "settledate", date("2026-03-04"), "settledate_far", date("2026-06-06"), "settledelay", 2,
                "dateadjustmethod", "following", "workcalendar", WC, "pricerule", RULE, "pair", "USD/CNY",
                "fxquote", "USD/CNY", "tradedirect", "buy", "amount", new BigDecimal("1000"), "buyamount_far", new BigDecimal("1000"));
        assertEquals(date("2026-03-04"), bill.getDate("adjustsettledate"));
        assertEquals(date("2026-06-08"), bill.getDate("adjustsettledate_far"));
        // Terms run from the Wednesday spot date, so the near term is 0D and the far term to the
        // unadjusted Saturday is 3M2D.
        assertEquals("0D", bill.getString("term"));
        assertEquals("3M2D", bill.getString("term_far"));
        // The near leg buys at 7.1200; the only USD/CNY row maturing after the far Monday is the
        // longest-dated one, giving 1000 × 7.0600 = 7060.0000.
        assertEquals(new BigDecimal("7120.0000"), bill.getBigDecimal("sellamount"));
        assertEquals(new BigDecimal("7060.0000"), bill.getBigDecimal("sellamount_far"));
    }

    @Test
    void option() {
        // The option converts with its own exchangerate, not a quote; the direction differs from
        // the pair, so 1000 / 7.05 = 141.843972.
        DynamicObject bill = push("tm_forex_options", RULE_ID, SINGLE, "bizdate", date("2026-03-02"),
                "settledate", date("2026-04-04"), "dateadjustmethod", "following", "workcalendar", WC, "pair", "USD/CNY",
                "fxquote", "CNY/USD", "exchangerate", new BigDecimal("7.05"), "amount", new BigDecimal("1000"));
        assertEquals(date("2026-04-07"), bill.getDate("adjustsettledate"));
        assertEquals(2, bill.getInt("settledelay"));
        assertEquals("1M", bill.getString("term"));
        // adjexpiredate is the adjusted Tuesday moved back two business days over the holiday and
        // the weekend, landing on the Thursday.
        assertEquals(date("2026-04-02"), bill.getDate("adjexpiredate"));
        assertEquals(new BigDecimal("141.843972"), bill.getBigDecimal("sellamount"));
    }

    @Test
    void adjustMethodsOverWeekendHolidayAndMonthEnd() {
        // Each row is a settle date, an adjust method and the expected adjusted date; the null
        // rule keeps quote lookup out of these checks.
        String[][] cases = {
                // 周六，下周一节假日
                {"2026-04-04", "following", "2026-04-07"}, {"2026-04-04", "modifiedfollowing", "2026-04-07"},
                {"2026-04-04", "preceding", "2026-04-03"}, {"2026-04-04", "modifiedpreceding", "2026-04-03"},
                // 月末周日
                {"2026-05-31", "following", "2026-06-01"}, {"2026-05-31", "modifiedfollowing", "2026-05-29"},
                // 月初周日
                {"2026-03-01", "preceding", "2026-02-27"}, {"2026-03-01", "modifiedpreceding", "2026-03-02"},
                {"2026-04-06", "following", "2026-04-07"}, {"2026-04-07", "preceding", "2026-04-07"}};
        for (String[] c : cases) {
            // The message names the case, since every row goes through this one assertion.
            assertEquals(date(c[2]), forward(null, c[0], c[1]).getDate("adjustsettledate"), c[0] + " " + c[1]);
        }
    }

    @Test
    void settleDelayAndTermBeforeTheSpotDate() {
        // A settle date one business day after the business date gives a delay of 1 and a term of
        // -1D from the Wednesday spot date.
        DynamicObject bill = forward(null, "2026-03-03", "following");
        assertEquals(1, bill.getInt("settledelay"));
        assertEquals("-1D", bill.getString("term"));
        assertEquals(0, forward(null, "2026-03-02", "following").getInt("settledelay"));
        // From the Monday business date back to the Friday counts one business day negatively.
        assertEquals(-1, forward(null, "2026-02-27", "following").getInt("settledelay"));
        // 业务日期后第2个营业日跨过节假日
        DynamicObject option = push("tm_forex_options", null, record("src", "deliverydate", date("2026-04-07")),
                "bizdate", date("2026-04-02"), "settledate", date("2026-04-07"), "dateadjustmethod", "following", "workcalendar", WC);
        // From the Thursday, the Friday and the Tuesday count and the holiday Monday does not,
        // giving 2; the spot date is that same Tuesday, hence 0D.
        assertEquals(2, option.getInt("settledelay"));
        assertEquals("0D", option.getString("term"));
        // The expiry is the settle date moved back by the delay: two business days before the
        // Tuesday is the Thursday.
        assertEquals(date("2026-04-02"), option.getDate("adjexpiredate"));
        // With a delay of 1 the expiry goes back only one business day, to the Monday business
        // date, not two.
        option = push("tm_forex_options", null, record("src", "deliverydate", date("2026-03-03")),
                "bizdate", date("2026-03-02"), "settledate", date("2026-03-03"), "dateadjustmethod", "following", "workcalendar", WC);
        assertEquals(1, option.getInt("settledelay"));
        assertEquals(date("2026-03-02"), option.getDate("adjexpiredate"));
    }

    @Test
    void noMatchingQuoteOrMissingInput() {
        // 没有到期日不早于交割日期的报价：汇率清空，第二币种金额不变
        DynamicObject late = forward(RULE_ID, "2026-12-31", "following");
        // No quote row matures on or after a year-end settle date, so the rate is cleared while
        // the preset amount of 1 stays.
        assertNull(late.getBigDecimal("spotrate"));
        assertEquals(new BigDecimal("1"), late.getBigDecimal("sellamount"));
        // Only the far leg lacks a quote: the near amount is still computed and the preset far
        // amount of 10 is kept.
        DynamicObject noFar = push("tm_forex_swaps", RULE_ID, SINGLE, "bizdate", date("2026-03-02"),
                "settledate", date("2026-03-04"), "settledate_far", date("2026-12-31"), "dateadjustmethod", "following",
                "pricerule", RULE, "pair", "USD/CNY", "fxquote", "USD/CNY", "tradedirect", "buy",
                "amount", new BigDecimal("1000"), "buyamount_far", new BigDecimal("1000"), "sellamount_far", BigDecimal.TEN);
        assertEquals(new BigDecimal("7120.0000"), noFar.getBigDecimal("sellamount"));
        assertEquals(BigDecimal.TEN, noFar.getBigDecimal("sellamount_far"));
        // 即期缺货币对：汇率保持原值
        DynamicObject noPair = push("tm_forex", RULE_ID, SINGLE, "bizdate", date("2026-03-02"),
                "settledate", date("2026-03-04"), "spotrate", BigDecimal.ONE);
        // A spot with no pair keeps the preset rate of 1.
        assertEquals(BigDecimal.ONE, noPair.getBigDecimal("spotrate"));
        // 远期缺日期调整方式：调整后日期与汇率清空；掉期则保持原值
        DynamicObject forwardNoMethod = push("tm_forex_forward", RULE_ID, SINGLE, "settledate", date("2026-04-04"),
                "adjustsettledate", date("2026-01-01"), "spotrate", BigDecimal.ONE, "pair", "USD/CNY");
        // A forward without an adjust method clears both the adjusted date and the rate,
        // overwriting their preset values.
        assertNull(forwardNoMethod.getDate("adjustsettledate"));
        assertNull(forwardNoMethod.getBigDecimal("spotrate"));
        DynamicObject swapNoMethod = push("tm_forex_swaps", RULE_ID, SINGLE, "settledate", date("2026-04-04"),
                "adjustsettledate", date("2026-01-01"));
        // A swap without an adjust method keeps its preset adjusted date instead.
        assertEquals(date("2026-01-01"), swapNoMethod.getDate("adjustsettledate"));
        // 期权源单无交割日期：调整后日期不变；未知单据不处理
        DynamicObject option = push("tm_forex_options", RULE_ID, record("src"), "adjustsettledate", date("2026-01-01"));
        // An option whose source row has no delivery date keeps its preset adjusted date.
        assertEquals(date("2026-01-01"), option.getDate("adjustsettledate"));
        // An entity name the helper does not handle gets no adjusted date at all.
        assertNull(push("tm_other", RULE_ID, SINGLE, "settledate", date("2026-04-04"), "dateadjustmethod", "following")
                .get("adjustsettledate"));
    }

    @Test
    void reqNoteTotalsPerCurrency() {
        DynamicObject usd = record("bd_currency", "id", 1L, "number", "USD");
        DynamicObject cny = record("bd_currency", "id", 2L, "number", "CNY");
        DynamicObject eur = record("bd_currency", "id", 3L, "number", "EUR");
        Map<Long, BigDecimal> amounts = new HashMap<>();
        Map<Long, String> numbers = new HashMap<>();
        // USD is the buy currency of one entry and the sell currency of the other, so its total
        // takes both sides.
        ReqNoteHelper.sumReqNoteCurrAndAmt(rows(reqNoteEntry(usd, "100", cny, "700"), reqNoteEntry(eur, "50", usd, "55")),
                CombReqNoteEnum.forex, amounts, numbers);
        // 100 + 55 = 155 for USD; CNY and EUR each appear once.
        assertEquals(new BigDecimal("155"), amounts.get(1L));
        assertEquals(new BigDecimal("700"), amounts.get(2L));
        assertEquals(new BigDecimal("50"), amounts.get(3L));
        // The second map gets each currency's number under the same id.
        assertEquals("USD", numbers.get(1L));
        assertEquals("CNY", numbers.get(2L));
        assertEquals("EUR", numbers.get(3L));
    }

    @Test
    void reqNoteTotalsSkipAnEntryWithoutACurrencyAndAddToTheMap() {
        DynamicObject usd = record("bd_currency", "id", 1L, "number", "USD");
        Map<Long, BigDecimal> amounts = new HashMap<>();
        amounts.put(1L, BigDecimal.TEN);
        // The first entry has no sell currency and is skipped whole, its buy amount of 100
        // included; a null number map is accepted.
        ReqNoteHelper.sumReqNoteCurrAndAmt(rows(reqNoteEntry(usd, "100", null, "700"), reqNoteEntry(usd, "5", usd, "7")),
                CombReqNoteEnum.forex, amounts, null);
        // The prefilled 10 is added to, not replaced: 10 + 5 + 7 = 22, and no key is added for the
        // missing currency.
        assertEquals(new BigDecimal("22"), amounts.get(1L));
        assertEquals(1, amounts.size());
    }
}
