/*
 * Article and picture counts that one layout template needs; TempData adds up three of these and
 * checks the sums against the available totals.
 */
package com.prilerex.digest.data;

public class TemplateType {

    /**
     * article_count:文字的数量 picture_count:图片的数量
     */
    public int article_count = 0;

    public int picture_count = 0;

    public TemplateType(int article_count, int picture_count) {
        this.article_count = article_count;
        this.picture_count = picture_count;
    }

}
