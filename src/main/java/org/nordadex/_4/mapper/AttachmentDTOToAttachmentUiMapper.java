/*
 * Turns AttachmentDTOs into interface Attachment objects by copying the ID, description and
 * filename. The binary data is not copied: each attachment carries placeholder bytes built from
 * its zero-based position in the list.
 */
package org.nordadex._4.mapper;

import java.util.ArrayList;
import java.util.List;

import org.nordadex._4.DataHandlerConverter;
import org.nordadex._interface.xsd._4.Attachment;
import org.nordadex.api.PlaceholderHelper;
import org.nordadex.api.domain.AttachmentDTO;
import org.nordadex.datatypes.xsd._4.mtom.AttachmentMIMEType;

public class AttachmentDTOToAttachmentUiMapper {

    public static Attachment map(AttachmentDTO sourceObject, Long ithAttachment) {
        Attachment attachment = new Attachment();
        attachment.setAttachmentID(sourceObject.getAttachmentID());
        attachment.setDescription(sourceObject.getDescription());
        attachment.setFilename(sourceObject.getFilename());

        AttachmentMIMEType attachmentMIMEType = new AttachmentMIMEType();
        // The placeholder depends only on ithAttachment, so the third DTO in a list gets the
        // placeholder for index 2.
        attachmentMIMEType.setAttachmentMTOM(DataHandlerConverter.convertToDataHandler(PlaceholderHelper.getPlaceholderAsByteArray(ithAttachment)));
        attachment.setAttachmentData(attachmentMIMEType);

        return attachment;
    }

    public static List<Attachment> map(List<AttachmentDTO> attachments) {
        List<Attachment> targetList = new ArrayList<>();
        // The counter starts at zero and rises by one per element, keeping it equal to the
        // element's list position.
        long i = 0;
        for (AttachmentDTO attachment : attachments) {
            targetList.add(map(attachment, i));
            i += 1L;
        }
        return targetList;
    }
}
