package com.nulabinc.backlogmail.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nulabinc.backlogmail.domain.model.issuepostmail.IssuePostMailLogError;
import com.nulabinc.backlogmail.util.json.IssuePostMailLogConverter;

import java.util.List;

import org.junit.jupiter.api.Test;

class UtilRulesTest {

    @Test
    void chopContentAtAndPastTheLimit() {
        assertNull(StringUtil.chopContent(null, 3));
        assertEquals("a\nc", StringUtil.chopContent("a\nc", 3));
        assertEquals("a\nc...", StringUtil.chopContent("a\ncd", 3));
    }

    @Test
    void escapeIllegalCharacterDropsWhatXmlForbids() {
        assertNull(XmlUtil.escapeIllegalCharacter(null));
        assertEquals("a\tb\r\nc\uD83D\uDE00", XmlUtil.escapeIllegalCharacter("a\u0000\tb\u0001\r\nc\uFFFE\uD83D\uDE00"));
    }

    @Test
    void postMailErrorsAreReadFromJson() {
        assertTrue(IssuePostMailLogConverter.createErrors(null).isEmpty());
        assertTrue(IssuePostMailLogConverter.createErrors("  ").isEmpty());
        List<IssuePostMailLogError> errors = IssuePostMailLogConverter.createErrors(
                "[{\"code\":\"noProject\",\"message\":\"No such project\"},{\"code\":\"tooLarge\"}]");
        assertEquals(2, errors.size());
        assertEquals("No such project", errors.get(0).getMessage());
        assertEquals("tooLarge", errors.get(1).getCode());
    }
}
