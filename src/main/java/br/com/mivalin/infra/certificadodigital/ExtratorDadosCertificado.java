/*
 * Fills a CertificadoForm from an X.509 certificate in the constructor; getDadosCertificado
 * returns it. The subject common name becomes the first responsible name. Each subject alternative
 * name then sets the e-mail when its type is 1. When the type is 0, its DER otherName is decoded,
 * and the object identifier chooses which field takes the text. Later entries can overwrite values
 * set earlier, including that name.
 */
package br.com.mivalin.infra.certificadodigital;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.List;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.DEROutputStream;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.pkcs.ContentInfo;

public class ExtratorDadosCertificado {
	/**
	 * The same instance is returned by the getter and can be swapped out with the setter.
	 */
	private CertificadoForm eDadosCertificado = new CertificadoForm();
	
	public ExtratorDadosCertificado(X509Certificate certificado) throws Exception {
		String alternativeObjectIdentifier;
		X500Name x500name = new X500Name(certificado.getSubjectDN().getName());
		String nomeResponsavel = x500name.getCN();
		eDadosCertificado.setNomeResp(nomeResponsavel);		
		
		/** Data de Nascimento, CPF, NIS, Número do RG, Orgão Expeditor e UF.
		 * 	SubjectAlternativeNames
		 * 	Tipo 0 = otherName
		 * 	Tipo 1 = RFC822 Name (e-mail)
		 */
		Iterator<List<?>> it = certificado.getSubjectAlternativeNames().iterator();
		while(it.hasNext()){
			List<?> item = it.next();
			// Each entry is a two-element list: an Integer type, then the value.
			Integer tipo = (Integer)item.get(0);
			Object  conteudo = item.get(1);
			if(tipo == 1)
				eDadosCertificado.setEmail((String)conteudo);
			// The platform gives otherName values as their raw DER bytes.
			if(tipo == 0 && conteudo instanceof byte[]){
				byte[] otherNameEncoded = (byte[]) conteudo;
				InputStream derEncodedStream = new ByteArrayInputStream(otherNameEncoded);
				ASN1InputStream leitor = new ASN1InputStream(derEncodedStream);
				// An otherName has the same shape as a ContentInfo: an identifier followed by an
				// explicitly tagged value.
				ContentInfo contentInfo = ContentInfo.getInstance(leitor.readObject());
				alternativeObjectIdentifier = contentInfo.getContentType().getId();
				// Any other content type throws ClassCastException, which leaves the constructor.
				DERTaggedObject der = (DERTaggedObject)contentInfo.getContent();

				ByteArrayOutputStream bout= new ByteArrayOutputStream();
				DEROutputStream saida = new DEROutputStream(bout); 
				saida.writeObject(der); 
				// The text is the whole DER encoding of the tagged object, decoded with the platform
				// default charset; its four leading characters are the tag and length bytes.
				String encodedString = bout.toString();
				
				
				// This replaces the name taken from the subject common name.
				if(alternativeObjectIdentifier.equals("2.16.76.1.3.2"))
					eDadosCertificado.setNomeResp(encodedString.substring(4));
				
				if(alternativeObjectIdentifier.equals("2.16.76.1.3.1")){
					// Fixed widths: 8 characters of birth date, 11, 11 and 14 more (8 + 11 + 11 +
					// 14 = 44), then the rest. Shorter text throws
					// StringIndexOutOfBoundsException.
					String encoded = encodedString.substring(4);
					String data = encoded.substring(0,8);
					String cpf = encoded.substring(8,19);
					String pis = encoded.substring(19,30);
					String rg = encoded.substring(30,44);
					String orgaoExpeditor = encoded.substring(44);
					String uf = "";
					
					// The eight characters are expected as DDMMAAAA and become DD/MM/AAAA.
					eDadosCertificado.setDataNascimento(Data.dataBrasil(data));
					eDadosCertificado.setCpf(cpf);
					eDadosCertificado.setPisPasep(pis);
					eDadosCertificado.setNumeroRg(rg);
					eDadosCertificado.setOrgaoExp(orgaoExpeditor);
					eDadosCertificado.setUfRg(uf);
				}

				if(alternativeObjectIdentifier.equals("2.16.76.1.3.3"))
					eDadosCertificado.setCnpj(encodedString.substring(4));
				
				if(alternativeObjectIdentifier.equals("2.16.76.1.4.2.1.1"))
					eDadosCertificado.setOAB(encodedString.substring(4));					
				
				
			}

		}

		
	}

	public CertificadoForm getDadosCertificado() {
		return eDadosCertificado;
	}

	public void setDadosCertificado(CertificadoForm dadosCertificado) {
		eDadosCertificado = dadosCertificado;
	}
	
}
