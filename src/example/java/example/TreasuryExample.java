/*
 * The README's example: does the caller's and the platform's part of each job against the
 * in-memory store of stubs/, runs the library on it and prints each field that it fills in.
 */
package example;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.botp.plugin.args.AfterFieldMappingEventArgs;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.tmc.fbp.common.enums.TcBillStatusEnum;
import kd.tmc.tm.common.enums.CombReqNoteEnum;
import kd.tmc.tm.common.helper.ReqNoteHelper;
import kd.tmc.tm.common.helper.TradeBillFinishWriteHelper;

public class TreasuryExample {

    public static void main(String[] args) {
        // The saved rule's primary key is what push hands the library; the loaded rule object
        // itself is set as the swap bill's pricerule field below.
        DynamicObject rule = savePriceRule();
        Long ruleId = (Long) rule.getPkValue();
        // The calendar's only holiday is the Monday after the Saturday used as a settle date
        // below, so moving that Saturday forward skips three days and lands on the Tuesday.
        DynamicObjectCollection wc = saveWorkCalendar("2026-04-06");
        Date bizdate = date("2026-03-02");
        // Source request-note row shared by the single-date pushes: not an optional-traction row,
        // with its delivery date on that Saturday, which push's mapping args expose under the name
        // opdeliverydate.
        DynamicObject src = record("tm_reqnote_entry", "isoptionaltraction", false, "deliverydate", date("2026-04-04"));

        // Spot sale whose quote direction equals the pair; ReqNoteHelperTest expects the buy side
        // of the Monday quote maturing on the Wednesday settle date, 7.1000, and a sellamount of
        // 1000 × 7.1000 = 7100.0000.
        print("spot", push("tm_forex", ruleId, src, "bizdate", bizdate, "settledate", date("2026-03-04"),
                "pair", "USD/CNY", "fxquote", "USD/CNY", "tradedirect", "sell", "amount", new BigDecimal("1000")),
                "spotrate", "sellamount");
        // The Saturday settle date becomes the Tuesday under modifiedfollowing because that day
        // stays in the same month; the test expects the buy to take the 7.1100 sell price of the
        // quote maturing that Tuesday.
        print("forward", push("tm_forex_forward", ruleId, src, "bizdate", bizdate, "settledate", date("2026-04-04"),
                "dateadjustmethod", "modifiedfollowing", "workcalendar", wc, "pair", "USD/CNY", "fxquote", "USD/CNY",
                "tradedirect", "buy", "amount", new BigDecimal("1000")),
                "adjustsettledate", "settledelay", "term", "spotrate", "sellamount");
        // Interval forward from an optional-traction source without a delivery date; the quote
        // direction is the reverse of the pair, so the amount is divided by the rate, and the test
        // expects 1000 / 0.1410 = 7092.198582.
        print("forward interval", push("tm_forex_forward", ruleId, record("tm_reqnote_entry", "isoptionaltraction", true),
                "bizdate", bizdate, "settledate_start", date("2026-03-20"), "settledate_end", date("2026-05-31"),
                "isdaterange", true, "dateadjustmethod", "modifiedfollowing", "workcalendar", wc, "pair", "USD/CNY",
                "fxquote", "CNY/USD", "tradedirect", "buy", "amount", new BigDecimal("1000")),
                "adjsettledate_start", "adjsettledate_end", "settledelay", "term", "term_end", "spotrate", "sellamount");
        // Each swap leg is priced at its own adjusted date, so the test expects the near leg at
        // 7.1200 and the far leg at 7.0600 from the longest-dated USD/CNY row.
        print("swap", push("tm_forex_swaps", ruleId, src, "bizdate", bizdate, "settledate", date("2026-03-04"),
                "settledate_far", date("2026-06-06"), "settledelay", 2, "dateadjustmethod", "following",
                "workcalendar", wc, "pricerule", rule, "pair", "USD/CNY", "fxquote", "USD/CNY", "tradedirect", "buy",
                "amount", new BigDecimal("1000"), "buyamount_far", new BigDecimal("1000")),
                "adjustsettledate", "adjustsettledate_far", "term", "term_far", "sellamount", "sellamount_far");
        // The option carries its own exchangerate of 7.05 and a quote direction that differs from
        // the pair, so the expected converted amount is 1000 / 7.05 = 141.843972.
        print("option", push("tm_forex_options", ruleId, src, "bizdate", bizdate, "settledate", date("2026-04-04"),
                "dateadjustmethod", "following", "workcalendar", wc, "pair", "USD/CNY", "fxquote", "CNY/USD",
                "exchangerate", new BigDecimal("7.05"), "amount", new BigDecimal("1000")),
                "adjustsettledate", "settledelay", "term", "adjexpiredate", "sellamount");

        // Currencies are plain records; totals are read back by the id field and each id's number
        // lands in the second map.
        DynamicObject usd = record("bd_currency", "id", 1L, "number", "USD");
        DynamicObject cny = record("bd_currency", "id", 2L, "number", "CNY");
        DynamicObject eur = record("bd_currency", "id", 3L, "number", "EUR");
        Map<Long, BigDecimal> amounts = new HashMap<>();
        Map<Long, String> numbers = new HashMap<>();
        // USD is bought in the first entry and sold in the second, so its total is 100 + 55 = 155,
        // while CNY and EUR appear once each with 700 and 50.
        ReqNoteHelper.sumReqNoteCurrAndAmt(rows(reqNoteEntry(usd, "100", cny, "700"), reqNoteEntry(eur, "50", usd, "55")),
                CombReqNoteEnum.forex, amounts, numbers);
        System.out.println("reqnote amounts: " + amounts);
        System.out.println("reqnote numbers: " + numbers);

        // Both trade bills start in status C and are tied to one low-risk bill through its entrys
        // rows, each row holding a trade bill's primary key.
        DynamicObject bill1 = save(record("tm_trade", "billstatus", "C"));
        DynamicObject bill2 = save(record("tm_trade", "billstatus", "C"));
        DynamicObject lowRisk = save(record("tm_lowrisk", "billstatus", "C", "entrys",
                rows(record("tm_lowrisk_entry", "tradebill", bill1.getPkValue()), record("tm_lowrisk_entry", "tradebill", bill2.getPkValue()))));
        // One exposure of each open type, both locked at 7.1 on their full accepted amount; the
        // exrateopen one keeps 600 unlocked and the bizopen one none.
        DynamicObject exrateOpen = save(exposure("exrateopen", "1000", "600"));
        DynamicObject bizOpen = save(exposure("bizopen", "500", "0"));
        // Usage records link each trade bill to one exposure: 400 from the first bill against the
        // exrateopen exposure, 500 from the second against the bizopen one.
        save(record("mrm_bizopenuse", "tradebill", bill1, "bizopen", exrateOpen, "useamount", new BigDecimal("400")));
        save(record("mrm_bizopenuse", "tradebill", bill2, "bizopen", bizOpen, "useamount", new BigDecimal("500")));
        // The finished status is saved to the store before writeBack is called, so anything
        // writeBack loads from the store already sees both bills as finished.
        bill1.set("billstatus", TcBillStatusEnum.FINISH.getValue());
        bill2.set("billstatus", TcBillStatusEnum.FINISH.getValue());
        SaveServiceHelper.save(new DynamicObject[]{bill1, bill2});
        TradeBillFinishWriteHelper.writeBack(new DynamicObject[]{bill1, bill2});
        // Reloaded from the store rather than read off the in-memory objects, so the output shows
        // the stored state after writeBack.
        print("lowrisk", BusinessDataServiceHelper.loadSingle(lowRisk.getPkValue(), "tm_lowrisk"), "billstatus");
        // The label comes from the in-memory exposure's opentype; the printed field values come
        // from the reloaded record.
        for (DynamicObject open : new DynamicObject[]{exrateOpen, bizOpen}) {
            print(open.getString("opentype"), BusinessDataServiceHelper.loadSingle(open.getPkValue(), "mrm_bizopen"),
                    "acceptamt", "unlockamt", "lockamt", "isexratelock", "lockexrate", "exratelockdate");
        }
    }

    /**
     * Saves a quote source, a price rule (md_pricerule) that references it and its USD/CNY quote
     * rows quoted on 2026-02-27 and 2026-03-02; returns the price rule as loaded back.
     */
    public static DynamicObject savePriceRule() {
        DynamicObject source = save(record("md_forexquote", "name", "example quotes"));
        DynamicObject rule = save(record("md_pricerule", "forexquote", source));
        // Columns of each row: quote date, maturity date, direction, buy price, sell price. Prices
        // stay strings until BigDecimal parses them, which keeps their four-decimal scale in the
        // products the tests compare; only the second row is quoted on the Friday before the
        // business date.
        Object[][] quotes = {
                {"2026-03-02", "2026-09-04", "USD/CNY", "7.0200", "7.0600"},
                {"2026-02-27", "2026-03-04", "USD/CNY", "7.0000", "7.0300"},
                {"2026-03-02", "2026-03-04", "USD/CNY", "7.1000", "7.1200"},
                {"2026-03-02", "2026-04-07", "USD/CNY", "7.0800", "7.1100"},
                {"2026-03-02", "2026-06-04", "CNY/USD", "0.1410", "0.1420"}};

        for (Object[] quote : quotes) {
            save(record("md_forexquotedata", "forexquote", source, "quotedate", date((String) quote[0]),
                    "maturitydate", date((String) quote[1]), "fxquote", quote[2],
                    "buyprice", new BigDecimal((String) quote[3]), "sellprice", new BigDecimal((String) quote[4])));
        }
        // Loaded back so callers get the rule as the store holds it, with its primary key set.
        return BusinessDataServiceHelper.loadSingle(rule.getPkValue(), "md_pricerule");
    }

    /** Saves a work calendar with these holidays; returns it as a bill's workcalendar field holds it. */
    public static DynamicObjectCollection saveWorkCalendar(String... holidays) {
        // Each holiday becomes a row of the calendar's holidays entry with a date field, the shape
        // TradeBusinessHelper reads.
        DynamicObjectCollection rows = new DynamicObjectCollection();
        for (String holiday : holidays) {
            rows.add(record("bd_workcalendar_holiday", "date", date(holiday)));
        }
        DynamicObject calendar = save(record("bd_workcalendar", "holidays", rows));
        // Wrapped in a one-element collection because a bill's workcalendar holds a collection of
        // calendars, and a day is a holiday if any of them lists it.
        return rows(BusinessDataServiceHelper.loadSingle(calendar.getPkValue(), "bd_workcalendar"));
    }

    /**
     * Does a push's part: a bill of the entity with the mapped fields, the source row and the
     * field-mapping args, then the library's fill-in. Returns the bill.
     */
    public static DynamicObject push(String entity, Long pricerule, DynamicObject srcRow, Object... fields) {
        // The bill is built from the mapped fields only and never saved, so the library's fill-in
        // is read off this object.
        DynamicObject bill = record(entity, fields);
        // Pairs the names isoptionaltraction and opdeliverydate with properties named after the
        // source row's fields isoptionaltraction and deliverydate.
        Map<String, DynamicProperty> fldProperties = new HashMap<>();
        fldProperties.put("isoptionaltraction", new DynamicProperty("isoptionaltraction"));
        fldProperties.put("opdeliverydate", new DynamicProperty("deliverydate"));
        // The source row goes in as a one-element list; the tests that check only dates pass a
        // null price rule here.
        ReqNoteHelper.buildOtherForPush(bill, pricerule, Arrays.asList(srcRow), new AfterFieldMappingEventArgs(fldProperties));
        return bill;
    }

    public static DynamicObject reqNoteEntry(DynamicObject buyCurrency, String buyAmount, DynamicObject sellCurrency, String sellAmount) {
        return record("tm_reqnote_entry", "buycurrency", buyCurrency, "buyamount", new BigDecimal(buyAmount),
                "sellcurrency", sellCurrency, "sellamount", new BigDecimal(sellAmount));
    }

    /** An exposure (mrm_bizopen) of the open type, locked at 7.1 over its accepted amount. */
    public static DynamicObject exposure(String opentype, String acceptamt, String unlockamt) {
        // lockamt is set to the accepted amount, so each exposure starts fully locked at the 7.1
        // rate.
        return record("mrm_bizopen", "opentype", opentype, "acceptamt", new BigDecimal(acceptamt),
                "unlockamt", new BigDecimal(unlockamt), "lockamt", new BigDecimal(acceptamt), "isexratelock", true,
                "lockexrate", new BigDecimal("7.1"), "exratelockdate", date("2026-03-02"));
    }

    /** A new record of the entity, with field names and values in turn. */
    public static DynamicObject record(String entity, Object... fields) {
        DynamicObject obj = new DynamicObject(entity);
        // Arguments alternate name and value: an odd count throws ArrayIndexOutOfBoundsException
        // on the last name, and a non-String name throws ClassCastException.
        for (int i = 0; i < fields.length; i += 2) {
            obj.set((String) fields[i], fields[i + 1]);
        }
        return obj;
    }

    public static DynamicObjectCollection rows(DynamicObject... rows) {
        DynamicObjectCollection collection = new DynamicObjectCollection();
        collection.addAll(Arrays.asList(rows));
        return collection;
    }

    /**
     * Saves through the platform service and returns the same object, so calls can be nested
     * inside record arguments.
     */
    public static DynamicObject save(DynamicObject obj) {
        SaveServiceHelper.save(new DynamicObject[]{obj});
        return obj;
    }

    public static Date date(String text) {
        try {
            // A formatter is built per call because SimpleDateFormat instances are not thread-safe
            // to share; it parses to midnight in the default time zone, so truncateDate leaves
            // these dates unchanged.
            return new SimpleDateFormat("yyyy-MM-dd").parse(text);
        } catch (ParseException e) {
            // Unparseable text becomes an unchecked exception whose message is the text itself.
            throw new IllegalArgumentException(text, e);
        }
    }

    private static void print(String label, DynamicObject obj, String... fields) {
        for (String field : fields) {
            Object value = obj.get(field);
            // Dates print as yyyy-MM-dd like the inputs; other values, null included, print
            // through string concatenation.
            System.out.println(label + " " + field + ": "
                    + (value instanceof Date ? new SimpleDateFormat("yyyy-MM-dd").format((Date) value) : value));
        }
    }
}
