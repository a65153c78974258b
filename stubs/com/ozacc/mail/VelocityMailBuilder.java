/*
 * Stand-in for the outside mail library's VelocityMailBuilder (not served by any registry here):
 * builds a Mail from a template and a Velocity context.
 */
package com.ozacc.mail;

import org.apache.velocity.VelocityContext;

public interface VelocityMailBuilder {

    Mail buildMail(String templatePath, VelocityContext context);
}
