/*
 * Stand-in for the outside mail library's XML Velocity mail builder (not served by any registry
 * here). It merges a classpath template with Velocity and reads the resulting XML into a Mail:
 *
 * <mail>
 *   <returnPath email="..."/> <from email="..." name="..."/> <replyTo email="..."/>
 *   <to email="..." name="..."/> (one or more)
 *   <subject>...</subject> <body>plain text</body> <html>optional HTML</html>
 * </mail>
 */
package com.ozacc.mail.impl;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.RuntimeConstants;
import org.apache.velocity.runtime.log.NullLogChute;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.ozacc.mail.Mail;
import com.ozacc.mail.MailBuildException;
import com.ozacc.mail.VelocityMailBuilder;

public class XMLVelocityMailBuilderImpl implements VelocityMailBuilder {

    private final VelocityEngine engine = new VelocityEngine();

    public XMLVelocityMailBuilderImpl() {
        engine.setProperty(RuntimeConstants.RESOURCE_LOADER, "classpath");
        engine.setProperty("classpath.resource.loader.class", ClasspathResourceLoader.class.getName());
        engine.setProperty(RuntimeConstants.INPUT_ENCODING, "UTF-8");
        engine.setProperty(RuntimeConstants.RUNTIME_LOG_LOGSYSTEM, new NullLogChute());
        engine.init();
    }

    @Override
    public Mail buildMail(String templatePath, VelocityContext context) {
        String xml;
        try {
            Template template = engine.getTemplate(templatePath, "UTF-8");
            StringWriter writer = new StringWriter();
            template.merge(context, writer);
            xml = writer.toString();
        } catch (Exception e) {
            throw new MailBuildException("cannot merge template " + templatePath, e);
        }
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
            Mail mail = new Mail();
            mail.setReturnPath(address(root, "returnPath"));
            mail.setFrom(address(root, "from"));
            mail.setReplyTo(address(root, "replyTo"));
            NodeList to = root.getElementsByTagName("to");
            for (int i = 0; i < to.getLength(); i++) {
                InternetAddress address = toAddress((Element) to.item(i));
                if (address != null) {
                    mail.addTo(address);
                }
            }
            mail.setSubject(text(root, "subject"));
            mail.setText(text(root, "body"));
            mail.setHtmlText(text(root, "html"));
            return mail;
        } catch (Exception e) {
            throw new MailBuildException("template " + templatePath + " gave no valid mail", e);
        }
    }

    private static String text(Element root, String tag) {
        NodeList nodes = root.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
    }

    private static InternetAddress address(Element root, String tag) throws Exception {
        NodeList nodes = root.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? null : toAddress((Element) nodes.item(0));
    }

    private static InternetAddress toAddress(Element element) throws AddressException, UnsupportedEncodingException {
        String email = element.getAttribute("email").trim();
        if (email.isEmpty()) {
            return null;
        }
        InternetAddress address = new InternetAddress(email, true);
        String name = element.getAttribute("name").trim();
        if (!name.isEmpty()) {
            address.setPersonal(name, "UTF-8");
        }
        return address;
    }
}
