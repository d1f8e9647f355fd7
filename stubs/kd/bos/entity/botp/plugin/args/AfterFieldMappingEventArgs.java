/*
 * Stand-in for the host platform's API: what a push hands a conversion plug-in after field
 * mapping, the source field mapped to each target field name.
 */
package kd.bos.entity.botp.plugin.args;

import java.util.Map;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public class AfterFieldMappingEventArgs {
    private final Map<String, DynamicProperty> fldProperties;

    public AfterFieldMappingEventArgs(Map<String, DynamicProperty> fldProperties) {
        this.fldProperties = fldProperties;
    }

    public Map<String, DynamicProperty> getFldProperties() {
        return fldProperties;
    }
}
