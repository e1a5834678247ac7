/*
 * Holds, in immutable fields, a serial with its activation and access-period dates as boxed Long
 * values.
 */
package com.torvibex.component.ivs.model;

/**
 * A serial the activation server has activated for a product, with the dates of its access
 * period in milliseconds; a date the server did not give is null.
 */
public final class IvsActivatedSerial {
    private final String id;
    /**
     * A boxed Long, so a missing date is null, and unboxing it into a long throws
     * NullPointerException.
     */
    private final Long activationDate;
    private final Long startDate;
    private final Long endDate;

    public IvsActivatedSerial(String id, Long activationDate, Long startDate, Long endDate) {
        this.id = id;
        this.activationDate = activationDate;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public String getId() {
        return id;
    }

    public Long getActivationDate() {
        return activationDate;
    }

    public Long getStartDate() {
        return startDate;
    }

    public Long getEndDate() {
        return endDate;
    }
}
