package br.gov.torletix.sgctt.utils;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;

/**
 * Builds a text report of property changes between two beans of the same class, one
 * CRLF-terminated line per change.
 */
public class BeanDiffUtils {

	/**
	 * Recebe um objeto com valores modificados e outro com valores base.
	 * Compara o conteúdo de todas as suas propriedades e devolve a
	 * diferença no resultado.
	 * 
	 * @param current
	 *            o bean com valores modificados
	 * @param reference
	 *            o bean de referência (valores originais)
	 * @param ignoreList
	 *            lista de nomes de campos para ignorar
	 * @param labels
	 *            nomes amigáveis para os campos; nem todos precisam estar
	 *            presentes
	 * @return uma descrição em texto dos campos que foram modificados,
	 *         inseridos, ou removidos.
	 */
	public static String generateBeanDiff(Object current, Object reference, List<String> ignoreList,
			Map<String, String> labels) {
		// Nesse caso não tem como comparar, sai...
		if (current == null || reference == null) {
			return null;
		}

		// Só compara objetos da mesma classe.
		if (current.getClass() != reference.getClass()) {
			return null;
		}

		// Faremos isso para todos os campos do bean.
		PropertyDescriptor[] props = PropertyUtils.getPropertyDescriptors(reference.getClass());
		StringBuilder changes = new StringBuilder();
        Boolean flag;
        // Dates are compared only by day in dd/MM/yyyy, so two Dates on the same day with
        // different times count as unchanged.
        SimpleDateFormat sdfData = new SimpleDateFormat("dd/MM/yyyy", new Locale("pt", "BR"));

		// Properties without a setter, such as getClass, are skipped by the write-method check.
		for (PropertyDescriptor prop : props) {
			// Somente campos graváveis...
			if (prop.getWriteMethod() != null) {
                flag = false;
                try {
                    // Valor em si do Bean...
                    String currentVal = null;
                    String baseVal = null;

                    // The type is compared by name, so only properties declared exactly as
                    // java.util.Date take the day-format path.
                    if (prop.getPropertyType().getName().equals("java.util.Date")) {
                        Object auxVal = PropertyUtils.getProperty(current, prop.getName());
					    if (auxVal != null) {
					        currentVal = sdfData.format(auxVal);
                        }
                        auxVal = PropertyUtils.getProperty(reference, prop.getName());
                        if (auxVal != null) {
                            baseVal = sdfData.format(auxVal);
                        }
                    } else {
                        // Other values are compared by their BeanUtils string form, so values that
                        // print the same count as unchanged.
                        currentVal = BeanUtils.getSimpleProperty(current, prop.getName());
                        baseVal = BeanUtils.getSimpleProperty(reference, prop.getName());
                    }

                    // Não lista ações em propriedades ignoradas...
                    if (ignoreList != null) {
                        // Values are read before this check, so a getter that throws on an ignored
                        // property still adds an error line.
                        for (String cmpDsp : ignoreList) {
                            if (prop.getName().equals(cmpDsp)) {
                                flag = true;
                                break;
                            }
                        }
                    }

                    if (!flag) {

                        String propName = prop.getName();
                        // A non-null labels map acts as a whitelist: only labelled properties are
                        // reported, under their label. Without labels, every non-ignored property
                        // is reported by name.
                        if (labels != null) {
                            if (labels.containsKey(prop.getName())) {
                                propName = labels.get(prop.getName());
                            } else {
                                continue;
                            }
                        }

                        // Manifesta possíveis mudanças de estado.
                        if (currentVal != null) {
                            if (baseVal != null) {
                                if (currentVal.compareTo(baseVal) != 0) {
                                    // A modified line shows the old value only, not the new one.
                                    changes.append(propName).append(" modificado ('");
                                    changes.append(baseVal).append("')\r\n");
                                }
                            } else {
                                changes.append(propName).append(" inserido ('");
                                changes.append(currentVal).append("')\r\n");
                            }
                        } else if (baseVal != null) {
                            changes.append(propName).append(" removido ('");
                            changes.append(baseVal).append("')\r\n");
                        }
                    }
                } catch (IllegalAccessException iaeExc) {
                    // Reflection errors do not stop the diff. Each one becomes a line of the
                    // result, naming the property.
                    changes.append(prop).append(": ").append(iaeExc.toString()).append("\r\n");
                } catch (InvocationTargetException iteExc) {
                    changes.append(prop).append(": ").append(iteExc.toString()).append("\r\n");
                } catch (NoSuchMethodException nsmExc) {
                    changes.append(prop).append(": ").append(nsmExc.toString()).append("\r\n");
                }
            }
        }

		// Second pass for dotted label keys such as "a.b", which never match a descriptor name in
		// the loop above.
		if (labels != null) {
			for (String propName : labels.keySet()) {
				String label = labels.get(propName);

				if (propName.contains(".")) {
					try {
                        // Valor em si do Bean...
                        Object currentVal = null;
                        Object baseVal = null;
         
                        String propOrder[] = propName.split("\\.");
                        
						// A null first segment makes the value null without walking the rest of
						// the path.
						currentVal = PropertyUtils.getSimpleProperty(current, propOrder[0]);
						if (currentVal != null) {
							currentVal = PropertyUtils.getNestedProperty(current, propName);
						}
						baseVal = PropertyUtils.getSimpleProperty(reference, propOrder[0]);
						if (baseVal != null) {
							baseVal = PropertyUtils.getNestedProperty(reference, propName);
						}

						// Manifesta possíveis mudanças de estado.
						if (currentVal != null) {
							if (baseVal != null) {
								// Nested values are compared with equals on the objects
								// themselves, not by string form, and dates are not reformatted
								// here.
								if (!currentVal.equals(baseVal)) {
									changes.append(label).append(" modificado ('");
									changes.append(baseVal).append("')\r\n");
								}
							} else {
								changes.append(label).append(" inserido ('");
								changes.append(currentVal).append("')\r\n");
							}
						} else if (baseVal != null) {
							changes.append(label).append(" removido ('");
							changes.append(baseVal).append("')\r\n");
						}
					} catch (IllegalAccessException iaeExc) {
						changes.append(label).append(": ").append(iaeExc.toString()).append("\r\n");
					} catch (InvocationTargetException iteExc) {
						changes.append(label).append(": ").append(iteExc.toString()).append("\r\n");
					} catch (NoSuchMethodException nsmExc) {
						changes.append(label).append(": ").append(nsmExc.toString()).append("\r\n");
					}
				}
			}
		}

		// Manda um resultado.
		return changes.toString();
	}
}
