/*
 * Converts the subscription response's procedure list into TenderingProcedureDTOs in the same
 * order, copying the title, tender ID and last message ID of each entry.
 */
package org.nordadex._4.mapper;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;
import org.nordadex.api.domain.TenderingProcedureDTO;
import org.nordadex.api.mapper.IGenericMapper;
import org.nordadex.xsd.client_interface.service._4.MsgTypeSubscriptionResponse;

@Component
public class TenderingProcedureMapper implements IGenericMapper<List<MsgTypeSubscriptionResponse.Procedure>, List<TenderingProcedureDTO>> {

    @Override
    public List<TenderingProcedureDTO> map(List<MsgTypeSubscriptionResponse.Procedure> sourceObject) {
        // A null list gives null, not an empty list, so callers must check for null; an empty list
        // gives a new empty list.
        if (sourceObject == null)
            return null;

        // Always a fresh list, so changing it leaves the source list untouched.
        List<TenderingProcedureDTO> returnProcedureList = new ArrayList<>();
        for (MsgTypeSubscriptionResponse.Procedure procedure : sourceObject) {
            TenderingProcedureDTO tenderingProcedureDTO = new TenderingProcedureDTO();
            tenderingProcedureDTO.setTenderTitle(procedure.getTenderTitle());
            tenderingProcedureDTO.setTenderId(procedure.getTenderID());
            tenderingProcedureDTO.setLastMessageId(procedure.getLastMessageID());
            returnProcedureList.add(tenderingProcedureDTO);
        }
        return returnProcedureList;
    }

}
