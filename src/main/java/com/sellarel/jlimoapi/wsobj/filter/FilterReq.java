/*
 * Carries the filter and paging settings of a grid request: an id and company, the active tab, the
 * page number and page size, a time window, and amount and direction fields. The convenience
 * constructor fills only the tab, the page size and the window, and it widens the given dates to
 * midnight. Every other field keeps its default until a setter is called.
 */
package com.sellarel.jlimoapi.wsobj.filter;

import com.sellarel.ws.obj.filter.FilterTab;

import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * Filter Json request
 * 
 * Note: we use object to allow checking if the value provided
 * 
 */
public class FilterReq {

    private Integer lsnId;
    private String compId;
    private FilterTab activeTab;
    private Integer pageNum;
    private Integer itemsPerPage;
    private LocalDateTime minDtm;
    private LocalDateTime maxDtm;
    /**
     * Unlike the boxed fields, this is a primitive, so a value left out reads as false and can't
     * be told apart from an explicit false.
     */
    private boolean noProps;
    private Integer amount;
    private String whoOwesWho;

    public FilterReq() {
    }

    /**
     * The tab name is wrapped in a new FilterTab. Both dates are set to 00:00 of their day. lsnId,
     * compId, pageNum, amount and whoOwesWho stay null and noProps stays false. A null date throws
     * NullPointerException.
     */
    public FilterReq(String activeTabName, Integer itemsPerPage, LocalDate minDtm, LocalDate maxDtm) {
        this.setActiveTab(new FilterTab(activeTabName));
        this.setItemsPerPage(itemsPerPage);
        this.setMinDtm(minDtm.atStartOfDay());
        this.setMaxDtm(maxDtm.atStartOfDay());
    }

    public Integer getLsnId() {
        return lsnId;
    }

    public void setLsnId(Integer lsnId) {
        this.lsnId = lsnId;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public FilterTab getActiveTab() {
        return activeTab;
    }

    /**
     * Stores the given FilterTab reference as it is.
     */
    public void setActiveTab(FilterTab tripsTab) {
        this.activeTab = tripsTab;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public Integer getItemsPerPage() {
        return itemsPerPage;
    }

    public void setItemsPerPage(Integer tripsPerPage) {
        this.itemsPerPage = tripsPerPage;
    }

    public LocalDateTime getMinDtm() {
        return minDtm;
    }

    public void setMinDtm(LocalDateTime minDtm) {
        this.minDtm = minDtm;
    }

    public LocalDateTime getMaxDtm() {
        return maxDtm;
    }

    public void setMaxDtm(LocalDateTime maxDtm) {
        this.maxDtm = maxDtm;
    }

    public boolean isNoProps() {
        return noProps;
    }

    public void setNoProps(boolean noProps) {
        this.noProps = noProps;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public String getWhoOwesWho() {
        return whoOwesWho;
    }

    public void setWhoOwesWho(String whoOwesWho) {
        this.whoOwesWho = whoOwesWho;
    }

}
