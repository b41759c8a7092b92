/*
 * Stand-in for IndexableRecyclerView's IndexableEntity (the library is not served): the entry of
 * an indexed list, with the field it is indexed by and that field's pinyin.
 */
package me.yokeyword.indexablerv;

public interface IndexableEntity {

    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);
}
