/*
 * Maps a CredentialItem to a CredentialItemDTO by copying its ID and turning the MTOM credential
 * data into a File through DataHandlerConverter, without reading the bytes into memory.
 */
package org.nordadex._4.mapper;

import org.springframework.stereotype.Component;
import org.nordadex._4.DataHandlerConverter;
import org.nordadex._interface.xsd._4.CredentialItem;
import org.nordadex.api.domain.CredentialItemDTO;
import org.nordadex.api.mapper.IGenericMapper;

@Component
public class CredentialItemMapper implements IGenericMapper<CredentialItem, CredentialItemDTO>{

    @Override
    public CredentialItemDTO map(CredentialItem sourceObject) {
        CredentialItemDTO credentialItem = new CredentialItemDTO();
        credentialItem.setCredentialID(sourceObject.getCredentialID());
        credentialItem.setCredentialData(DataHandlerConverter.convertToFile(sourceObject.getCredentialData().getAttachmentMTOM()));
        return credentialItem;
    }

}
