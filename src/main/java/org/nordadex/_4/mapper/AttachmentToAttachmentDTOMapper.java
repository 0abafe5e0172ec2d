/*
 * Maps an interface Attachment to an AttachmentDTO, copying the metadata fields. The MTOM data is
 * written to a file through DataHandlerConverter, and that file is then read fully into memory, so
 * the DTO holds both the File and its bytes.
 */
package org.nordadex._4.mapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.springframework.stereotype.Component;
import org.nordadex._4.DataHandlerConverter;
import org.nordadex._interface.xsd._4.Attachment;
import org.nordadex.api.domain.AttachmentDTO;
import org.nordadex.api.mapper.IGenericMapper;

@Component
public class AttachmentToAttachmentDTOMapper implements IGenericMapper<Attachment, AttachmentDTO> {

    @Override
    public AttachmentDTO map(Attachment sourceObject) {
        AttachmentDTO attachmentDTO = new AttachmentDTO();

        attachmentDTO.setAttachmentID(sourceObject.getAttachmentID());
        attachmentDTO.setDescription(sourceObject.getDescription());
        attachmentDTO.setFilename(sourceObject.getFilename());

        // The File is kept on the DTO as well as being read below.
        File tempFile = DataHandlerConverter.convertToFile(sourceObject.getAttachmentData().getAttachmentMTOM());
        attachmentDTO.setAttachmentFile(tempFile);

        // The stream is closed automatically; a read failure becomes an IllegalStateException that
        // does not carry the original exception.
        try (InputStream is = new FileInputStream(tempFile)) {
            attachmentDTO.setAttachment(IOUtils.toByteArray(is));
        } catch (IOException e) {
            throw new IllegalStateException("could not read File");
        }

        return attachmentDTO;

    }

}
