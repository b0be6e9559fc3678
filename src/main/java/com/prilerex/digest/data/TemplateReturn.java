/*
 * Holds the three TemplateType choices made by TempData's template search, in the order given to
 * the constructor.
 */
package com.prilerex.digest.data;

public class TemplateReturn {

    public TemplateType type1;

    public TemplateType type2;

    public TemplateType type3;

    public TemplateReturn(TemplateType t1, TemplateType t2, TemplateType t3) {
        this.type1 = t1;
        this.type2 = t2;
        this.type3 = t3;
    }
}
