/*
 * Trade direction of a forex bill; the value is what the bill's tradedirect field holds.
 */
package kd.tmc.fbp.common.enums;

public enum TradeDirectionEnum {
    buy("buy"),  // 买入
    sell("sell");  // 卖出

    private final String value;

    TradeDirectionEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
