package com.welrotec.idp.mobile.qr.emv.transaction;

import java.util.List;

/**
 * A template is a DO whose value field consists of a series of DOs
 *
 */
public interface Template extends DataObject {

    /**
     * Returns the first data object by its Id.
     *
     * @param id data object identifier.
     * @return data object. null will be returned if the tag is not found.
     */
    DataObject getDataObject(byte id);

    /**
     * Return all data objects within a specific range.
     *
     * @param idLow  Data objects which are in this range are returned
     * @param idHigh Data objects which are in this range are returned
     * @return Data objects within a specific range
     */
    List<DataObject> getDataObjectsWithinIdRange(int idLow, int idHigh);
}
